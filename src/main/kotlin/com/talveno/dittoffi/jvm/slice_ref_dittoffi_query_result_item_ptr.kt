/*
 * Maps a native two-field slice struct onto memory at a raw address, so Kotlin can read and write
 * a pointer to item-pointer slots and a count in place. The companion gives per-architecture size
 * and alignment, and each accessor reaches its field through memberAt at a fixed byte offset.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

/**
 * Field names are listed in native order, matching the offsets the accessors use.
 */
@CNaturalStruct(
    "ptr",
    "len",
)
class slice_ref_dittoffi_query_result_item_ptr(
    rawPtr: Long,
) : CStructVar(rawPtr) {
    // Struct size and alignment depend on the pointer width of the running architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        architectureDependent(
            arm64_v8a = 16L,
            armeabi_v7a = 8L,
            x86 = 8L,
            x86_64 = 16L,
        ),
        architectureDependent(
            arm64_v8a = 8,
            armeabi_v7a = 4,
            x86 = 4,
            x86_64 = 8,
        ),
    )

    /**
     * The first field sits at offset 0 on every architecture; each slot it points to holds one
     * item pointer.
     */
    var ptr: CPointer<CPointerVarOf<CPointer<dittoffi_query_result_item>>>?
        get() = memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_query_result_item>>>>>(0L).value
        set(value) {
            // Writing ptr leaves len unchanged, so callers keep the two consistent.
            memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_query_result_item>>>>>(0L).value = value
        }

    // The length field follows the pointer, so its offset is the pointer width.
    var len: ULong
        get() = memberAt<ULongVarOf<ULong>>(
            architectureDependent(
                arm64_v8a = 8L,
                armeabi_v7a = 4L,
                x86 = 4L,
                x86_64 = 8L,
            ),
        ).size_t_value
        set(value) {
            // The count is accessed at size_t width; on x86 it fills bytes 4–7 of the 8-byte
            // struct, and on x86_64 bytes 8–15 of 16.
            memberAt<ULongVarOf<ULong>>(
                architectureDependent(
                    arm64_v8a = 8L,
                    armeabi_v7a = 4L,
                    x86 = 4L,
                    x86_64 = 8L,
                ),
            ).size_t_value = value
        }
}
