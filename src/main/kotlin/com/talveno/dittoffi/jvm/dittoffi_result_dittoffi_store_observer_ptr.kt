/*
 * Views native memory at a raw address as a result record holding two pointers, an error and a
 * store observer, and reads or writes each field in place at its ABI-specific offset.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("error", "success")
class dittoffi_result_dittoffi_store_observer_ptr(rawPtr: Long) : CStructVar(rawPtr) {
    /**
     * Size is two pointers, 2 × 8 = 16 bytes on 64-bit ABIs and 2 × 4 = 8 on 32-bit ones, aligned
     * to one pointer width.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
        align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * Error sits at offset 0 on every ABI.
     */
    var error: CPointer<dittoffi_error>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>?>>(0L).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<dittoffi_error>?>>(0L).value = value
        }

    /**
     * Success follows error directly, so its offset is one pointer width: 8 on 64-bit ABIs, 4 on
     * 32-bit ones.
     */
    var success: CPointer<dittoffi_store_observer>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_store_observer>?>>(
            architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<dittoffi_store_observer>?>>(
                architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
            ).value = value
        }
}
