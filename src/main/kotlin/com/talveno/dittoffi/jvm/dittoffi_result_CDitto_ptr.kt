/*
 * Gives Kotlin a typed view of a native result struct with two pointer slots, error and success,
 * read and written in place at fixed byte offsets from rawPtr.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * struct dittoffi_result_CDitto_ptr {
 *     struct dittoffi_error * error;
 *     struct CDitto * success;
 * }
 */
@CNaturalStruct(
    "error",
    "success"
)
public class dittoffi_result_CDitto_ptr(rawPtr: NativePtr): CStructVar(rawPtr) {
    /**
     * Size is two pointer slots and alignment is one, picked per architecture: 16 bytes aligned to
     * 8, or 8 bytes aligned to 4.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = architectureDependent(16L, 8L, 8L, 16L),
        align = architectureDependent(8, 4, 4, 8)
    )

    /**
     * error is the first slot, at offset 0.
     */
    public var error: CPointer<dittoffi_error>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).`value`
        set(`value`) {
            memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).`value` = value
        }

    /**
     * success follows error one pointer width in: offset 8 when size is 16, offset 4 when size is
     * 8.
     */
    public var success: CPointer<CDitto>?
        get() =
                memberAt<CPointerVarOf<CPointer<CDitto>>>(architectureDependent(8L, 4L, 4L, 8L)).`value`
        set(`value`) {
            memberAt<CPointerVarOf<CPointer<CDitto>>>(architectureDependent(8L, 4L, 4L, 8L)).`value` = value
        }
}
