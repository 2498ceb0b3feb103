/*
 * Maps a native struct of two pointers onto JVM memory accessors, so error and success are read
 * and written in place at fixed byte offsets from the raw pointer. Offsets, size and alignment
 * come from archLong and archInt, which choose a value by BitnessHelper.currentArch on every call,
 * so the layout follows the running ABI's pointer width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("error", "success")
class dittoffi_result_dittoffi_differ_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    var error: CPointer<dittoffi_error>?
        /**
         * Fetches the value of `error`.
         */
        get() = memberAt<CPointerVar<dittoffi_error>>(
            0L
        ).value
        /**
         * Sets the value of `error`.
         */
        set(`value`) {
            memberAt<CPointerVar<dittoffi_error>>(
                0L
            ).value = value
        }

    /**
     * success sits one pointer past error: offset 8 on arm64-v8a and x86_64, and 4 on the 32-bit
     * armeabi-v7a and x86.
     */
    var success: CPointer<dittoffi_differ>?
        /**
         * Fetches the value of `success`.
         */
        get() = memberAt<CPointerVar<dittoffi_differ>>(
            archLong(8L, 4L, 4L, 8L)
        ).value
        /**
         * Sets the value of `success`.
         */
        set(`value`) {
            memberAt<CPointerVar<dittoffi_differ>>(
                archLong(8L, 4L, 4L, 8L)
            ).value = value
        }

    /**
     * The size is two pointers (16 or 8 bytes) and the alignment is one pointer (8 or 4).
     */
    @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        archLong(16L, 8L, 8L, 16L),
        archInt(8, 4, 4, 8)
    )
}

// Architecture codes reported by BitnessHelper: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
private fun <T> archLong(arm64V8a: T, armeabiV7a: T, x86: T, x8664: T) = when (BitnessHelper.currentArch.toInt()) {
    0 -> arm64V8a
    1 -> armeabiV7a
    2 -> x86
    3 -> x8664
    else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
}

/**
 * Uses the same dispatch as archLong, and any other code throws IllegalStateException from
 * error().
 */
private fun <T> archInt(arm64V8a: T, armeabiV7a: T, x86: T, x8664: T) = when (BitnessHelper.currentArch.toInt()) {
    0 -> arm64V8a
    1 -> armeabiV7a
    2 -> x86
    3 -> x8664
    else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
}
