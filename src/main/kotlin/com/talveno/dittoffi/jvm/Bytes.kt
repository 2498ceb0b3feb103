/*
 * Gives typed read and write access to a five-field native struct at a raw pointer. Each field
 * sits at a byte offset chosen by BitnessHelper.currentArch. The companion's size and alignment
 * and every accessor's offset switch on the same code: codes 0 and 3 use 8-byte slots, and codes 1
 * and 2 use 4-byte slots. Any other code makes the size computation or the accessed field throw
 * through error().
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

// Field offsets and struct layout depend on BitnessHelper.currentArch:
// 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("start", "len", "owner", "capacity", "vtable")
class Bytes(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = when (BitnessHelper.currentArch.toInt()) {
            0 -> 40L
            1 -> 20L
            3 -> 40L
            2 -> 20L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch.toInt()) {
            0 -> 8
            1 -> 4
            3 -> 8
            2 -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    /**
     * start is the first slot at offset 0 on every architecture, so its accessors skip the
     * architecture switch.
     */
    var start: CPointer<UByteVarOf<UByte>>?
        get() = memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(0L).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(0L).value = value
        }
    /**
     * len is the second slot, one slot width in: 8 on codes 0 and 3, 4 on codes 1 and 2.
     */
    var len: ULong
        get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 8L
            1 -> 4L
            3 -> 8L
            2 -> 4L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
        set(value) {
            memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
                0 -> 8L
                1 -> 4L
                3 -> 8L
                2 -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).size_t_value = value
        }
    /**
     * owner is the third slot, two slot widths in: 2 × 8 = 16 or 2 × 4 = 8.
     */
    var owner: CPointer<out CPointed>?
        get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 16L
            1 -> 8L
            3 -> 16L
            2 -> 8L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<out CPointed>>>(when (BitnessHelper.currentArch.toInt()) {
                0 -> 16L
                1 -> 8L
                3 -> 16L
                2 -> 8L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }
    /**
     * capacity is the fourth slot, three widths in: 24 or 12, and it is read and written through
     * size_t_value like len.
     */
    var capacity: ULong
        get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 24L
            1 -> 12L
            3 -> 24L
            2 -> 12L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
        set(value) {
            memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
                0 -> 24L
                1 -> 12L
                3 -> 24L
                2 -> 12L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).size_t_value = value
        }
    /**
     * vtable is the last slot at 32 or 16, and it ends at 40 or 20 bytes, which matches the
     * companion's size.
     */
    var vtable: CPointer<UByteVarOf<UByte>>?
        get() = memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 32L
            1 -> 16L
            3 -> 32L
            2 -> 16L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(when (BitnessHelper.currentArch.toInt()) {
                0 -> 32L
                1 -> 16L
                3 -> 32L
                2 -> 16L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }
}
