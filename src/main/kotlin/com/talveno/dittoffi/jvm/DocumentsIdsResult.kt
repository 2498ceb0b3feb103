/*
 * Views a native result struct holding a 32-bit status code, then two embedded collection structs:
 * document pointers and id byte slices. Only the status has a setter; each collection is returned
 * as a view at its ABI-dependent offset.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Struct holding a status code, a collection of [CDocument]s and their ids.
 */
@CNaturalStruct(
    fieldNames = [
        "status_code",
        "documents",
        "ids",
    ],
)
public class DocumentsIdsResult(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * Status code of the operation.
     */
    public var status_code: Int
        get() { return memberAt<IntVarOf<Int>>(0L).value }
        set(value) { memberAt<IntVarOf<Int>>(0L).value = value }

    /**
     * Collection of documents.
     */
    public val documents: Vec_CDocument_ptr
        get() { return memberAt(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)) }

    /**
     * Collection of document ids.
     */
    public val ids: Vec_slice_boxed_uint8
        get() { return memberAt(architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L)) }

    /**
     * Size is the ids offset plus the same width as the documents collection: 32+24 = 56 on 64-bit
     * and 16+12 = 28 on 32-bit, aligned to pointer width.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
        architectureDependent(arm64_v8a = 56L, armeabi_v7a = 28L, x86 = 28L, x86_64 = 56L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8),
    )
}
