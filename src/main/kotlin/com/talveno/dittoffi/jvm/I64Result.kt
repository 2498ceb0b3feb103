/*
 * Gives Kotlin access to a native struct holding an Int status code followed by a 64-bit value.
 * The companion reports the struct's size and alignment, and each property reads or writes its
 * field at a byte offset chosen from BitnessHelper.currentArch.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePointer
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct("status_code", "i64")
class I64Result(rawPtr: NativePointer): CStructVar(rawPtr) {
@Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), level = DeprecationLevel.WARNING)
    companion object: Type(
        // Layout depends on the ABI: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
        size = when(BitnessHelper.currentArch) {0.toUByte() -> 16L
                1.toUByte() -> 16L
                3.toUByte() -> 16L
                /**
                 * On x86 the Long is aligned to 4, so it follows the 4-byte status code at offset
                 * 4 and the struct totals 12 bytes; the other listed ABIs pad the Long to offset
                 * 8, giving 8 + 8 = 16.
                 */
                2.toUByte() -> 12L

        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")},
        align = when(BitnessHelper.currentArch) {0.toUByte() -> 8
                1.toUByte() -> 8
                3.toUByte() -> 8
                2.toUByte() -> 4

        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")}
    )

    /**
     * The status code starts the struct on every listed ABI, so its offset is fixed at 0.
     */
    var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0L).value
        set(value) { memberAt<IntVarOf<Int>>(0L).value = value }

    /**
     * Any architecture code outside 0 to 3 throws IllegalStateException on each access.
     */
    var i64: Long
        get() = memberAt<LongVarOf<Long>>(when(BitnessHelper.currentArch) {0.toUByte() -> 8L
                1.toUByte() -> 8L
                3.toUByte() -> 8L
                2.toUByte() -> 4L

        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")}).value
        set(value) { memberAt<LongVarOf<Long>>(when(BitnessHelper.currentArch) {0.toUByte() -> 8L
                1.toUByte() -> 8L
                3.toUByte() -> 8L
                2.toUByte() -> 4L

        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")}).value = value }
}
