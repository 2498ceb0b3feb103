/*
 * Maps a native struct holding a mutable byte pointer and a size_t length onto the memory at
 * rawPtr. The companion reports the struct's size and alignment for the current architecture. Each
 * accessor adds a field offset to rawPtr, reinterprets that address as a typed variable, and reads
 * or writes through it. An unrecognised architecture code throws IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

import kotlin.UByte

// Layout of a (pointer, size_t) pair; sizes and offsets depend on the target's pointer width.
// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct(fieldNames = ["ptr", "len"])
class slice_mut_uint8(
    rawPtr: Long
): CStructVar(rawPtr) {

    /**
     * The values follow from two pointer-width fields: on x86_64 (code 3) that is two 8-byte
     * fields, so size 16 with alignment 8, and on x86 (code 2) two 4-byte fields, so size 8 with
     * alignment 4.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            0.toUByte() -> 16L
            1.toUByte() -> 8L
            3.toUByte() -> 16L
            2.toUByte() -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    var ptr: CPointer<UByteVarOf<UByte>>?
        get() {
            val offset = 0L
            val ptrRaw = rawPtr + offset
            // ptr sits at offset 0 on every architecture; the stored pointer may itself be null,
            // but the !! throws if no pointed variable is obtained for the address.
            val pointed = interpretNullablePointed<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(ptrRaw)
            return pointed!!.value
        }
        set(value) {
            val offset = 0L
            val ptrRaw = rawPtr + offset
            val pointed = interpretNullablePointed<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(ptrRaw)
            pointed!!.value = value
        }

    var len: ULong
        get() {
            // len follows the pointer, so its offset equals the pointer width: 8 on codes 0 and 3,
            // 4 on codes 1 and 2, e.g. rawPtr 0x1000 on armeabi-v7a reads len at 0x1004.
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 8L
                1.toUByte() -> 4L
                3.toUByte() -> 8L
                2.toUByte() -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val ptrRaw = rawPtr + offset
            val pointed = interpretNullablePointed<ULongVarOf<ULong>>(ptrRaw)
            // The getter and setter both go through size_t_value rather than value, so they treat
            // the slot the same way.
            return pointed!!.size_t_value
        }
        set(value) {
            // This table repeats the getter's offsets and the companion's sizes; a layout change
            // must update all three together.
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 8L
                1.toUByte() -> 4L
                3.toUByte() -> 8L
                2.toUByte() -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val ptrRaw = rawPtr + offset
            val pointed = interpretNullablePointed<ULongVarOf<ULong>>(ptrRaw)
            (pointed!!).size_t_value = value
        }
}
