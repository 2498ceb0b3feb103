/*
 * Maps a native result record, an error pointer at offset 0 followed by an embedded
 * slice_boxed_uint8, onto memory at a raw address. The companion's size and alignment and the
 * success offset are all chosen from BitnessHelper.currentArch, so these tables must stay
 * consistent with one another.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("error","success")
class dittoffi_result_slice_boxed_uint8(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            /**
             * Size is pointer width plus the embedded slice: 8 + 16 = 24 on codes 0 and 3, and 4 +
             * 8 = 12 on codes 1 and 2, with no padding because the slice starts right after the
             * pointer.
             */
            0.toUByte() -> 24
            1.toUByte() -> 12
            3.toUByte() -> 24
            2.toUByte() -> 12
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong(),
        align = when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    var error: CPointer<dittoffi_error>?
        inline get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value
        inline set(value) { memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value }

    val success: slice_boxed_uint8
        inline get() = memberAt<slice_boxed_uint8>(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong())
}
