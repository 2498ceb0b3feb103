/*
 * Maps a native result record, an error pointer followed by a 64-bit success value, onto memory at
 * a raw address so either field can be read or written in place. The companion gives the record's
 * size and alignment, and both accessors pick the success offset from BitnessHelper.currentArch,
 * so an unknown code throws IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("error","success")
class dittoffi_result_int64(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            /**
             * Size is a pointer plus an eight-byte value: 8 + 8 = 16 on codes 0 and 3; on code 1 a
             * 4-byte pointer is padded to 8 first, giving 16; on code 2 the value sits at 4, so 4
             * + 8 = 12.
             */
            0.toUByte() -> 16
            1.toUByte() -> 16
            3.toUByte() -> 16
            2.toUByte() -> 12
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong(),
        align = when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 8
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    var error: CPointer<dittoffi_error>?
        inline get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value
        inline set(value) { memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value }

    var success: Long
        /**
         * The offset is recomputed on every read and write, so an unsupported code fails here as
         * well.
         */
        inline get() = memberAt<LongVarOf<Long>>(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 8
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong()).value
        inline set(value) { memberAt<LongVarOf<Long>>(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 8
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong()).value = value }
}
