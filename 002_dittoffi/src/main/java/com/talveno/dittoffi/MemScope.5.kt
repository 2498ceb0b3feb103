package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * All structs built here are allocated in this arena and live until it is cleared. These builders
 * are members, so they can only be called with a MemScope receiver.
 */
class MemScope : ArenaBase() {
    /**
     * The suppressions permit inline on these member extensions, which take no lambda arguments.
     */
    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun CollectionNamesResult.Companion.alloc(
        status_code: Int,
        names: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>,
    ): CollectionNamesResult {
        val res = alloc<CollectionNamesResult>()
        res.status_code = status_code
        res.names.set(names)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun CollectionNamesResult.Companion.allocPointer(
        status_code: Int,
        names: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>,
    ): CPointer<CollectionNamesResult> {
        // The pointer refers to arena memory. It must not be used or kept after the arena is
        // cleared.
        return alloc(
            status_code = status_code,
            names = names,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun AttachmentDataResult.Companion.alloc(
        status: Byte,
        data: CValue<DynamicArray<UByteVarOf<UByte>>>,
    ): AttachmentDataResult {
        val res = alloc<AttachmentDataResult>()
        res.status = status
        res.data.set(data)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun AttachmentDataResult.Companion.allocPointer(
        status: Byte,
        data: CValue<DynamicArray<UByteVarOf<UByte>>>,
    ): CPointer<AttachmentDataResult> {
        return alloc(
            status = status,
            data = data,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun IdentityConfigResult.Companion.alloc(
        status_code: Int,
        identity_config: CPointer<CIdentityConfig>?,
    ): IdentityConfigResult {
        val res = alloc<IdentityConfigResult>()
        res.status_code = status_code
        // Only the pointer is stored, so the pointed-to config must outlive every use of this
        // struct. A null argument is stored as null.
        res.identity_config = identity_config
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun IdentityConfigResult.Companion.allocPointer(
        status_code: Int,
        identity_config: CPointer<CIdentityConfig>?,
    ): CPointer<IdentityConfigResult> {
        return alloc(
            status_code = status_code,
            identity_config = identity_config,
        ).ptr
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun c_cb_params.Companion.alloc(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        is_initial: Boolean,
        old_documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        insertions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        deletions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        updates: CValue<DynamicArray<ULongVarOf<ULong>>>,
        moves: CValue<DynamicArray<ULongVarOf<ULong>>>,
    ): c_cb_params {
        // All seven fields are written, so no field keeps whatever alloc left in it. The argument
        // and field order must match when parameters are added.
        val res = alloc<c_cb_params>()
        res.documents.set(documents)
        res.is_initial = is_initial
        res.old_documents.set(old_documents)
        res.insertions.set(insertions)
        res.deletions.set(deletions)
        res.updates.set(updates)
        res.moves.set(moves)
        return res
    }

    @Suppress("NOTHING_TO_INLINE", "WRONG_MODIFIER_TARGET")
    inline fun c_cb_params.Companion.allocPointer(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        is_initial: Boolean,
        old_documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        insertions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        deletions: CValue<DynamicArray<ULongVarOf<ULong>>>,
        updates: CValue<DynamicArray<ULongVarOf<ULong>>>,
        moves: CValue<DynamicArray<ULongVarOf<ULong>>>,
    ): CPointer<c_cb_params> {
        return alloc(
            documents = documents,
            is_initial = is_initial,
            old_documents = old_documents,
            insertions = insertions,
            deletions = deletions,
            updates = updates,
            moves = moves,
        ).ptr
    }
}
