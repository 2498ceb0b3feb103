/*
 * Exposes a native result struct at a raw address as a nullable error pointer followed by an
 * embedded Vec_slice_boxed_uint8 struct, placed at per-ABI offsets.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@Suppress("unused")
@CNaturalStruct(
    "error",
    "success"
)
class dittoffi_result_Vec_slice_boxed_uint8(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Values are given per ABI: arm64-v8a, armeabi-v7a, x86, x86_64.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = architectureDependent(32L, 16L, 16L, 32L),
        align = architectureDependent(8, 4, 4, 8)
    )
    var error: CPointer<dittoffi_error>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value
        set(value) { memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value = value }
    /**
     * This is an inline struct rather than a pointer. It starts one pointer width in and sits
     * within the remaining bytes: 32 − 8 = 24 on x86_64, and 16 − 4 = 12 on x86.
     */
    val success: Vec_slice_boxed_uint8
        get() = memberAt(architectureDependent(8L, 4L, 4L, 8L))
}
