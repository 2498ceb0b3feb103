/*
 * Gives Kotlin typed access to a native struct of six function pointers at a raw address, so
 * callbacks can be read from or stored into native memory. The slots follow the order in the
 * fieldNames annotation, and each slot is one pointer wide. Every property except
 * start_advertising chooses its byte offset from BitnessHelper.currentArch on each access, then
 * reads or writes through memberAt. The companion reports the struct's size and alignment for the
 * same architecture codes. Any code outside 0 to 3 throws IllegalStateException, both here and in
 * the companion.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

// Architecture codes reported by BitnessHelper: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
@CNaturalStruct(
    fieldNames = [
        "start_advertising", "stop_advertising", "advertising_state", "notify_to_central",
        "read_l2cap_from_central", "send_l2cap_to_central"
    ]
)
/**
 * rawPtr is the native address of the struct. The getters and setters read and write memory at
 * that address plus each slot's offset.
 */
class BleServerCallbacks(rawPtr: Long) :
    CStructVar(rawPtr) {
    /**
     * Size and alignment are worked out once, when the companion is created. An unsupported
     * architecture code therefore fails as soon as the companion is first used.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : Type(
        when (BitnessHelper.currentArch.toInt()) {
            /**
             * The size is six slots times the pointer width. On the 64-bit codes 0 and 3 that is 6
             * × 8 = 48. On the 32-bit codes 1 and 2 it is 6 × 4 = 24.
             */
            0 -> 48L
            1 -> 24L
            3 -> 48L
            2 -> 24L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        when (BitnessHelper.currentArch.toInt()) {
            // Alignment equals the pointer width. The struct holds only pointers, so its widest
            // member sets the alignment.
            0 -> 8
            1 -> 4
            3 -> 8
            2 -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    /**
     * This is the first slot, so its offset is 0 on every architecture and needs no branch.
     */
    var start_advertising: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>>>(0L).value
        set(value) {
        // Storing null writes a null function pointer into the slot.
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>>>(0L).value = value    }

    /**
     * This is slot index 1, so its offset is 1 × pointer width: 8 on codes 0 and 3, and 4 on codes
     * 1 and 2.
     */
    var stop_advertising: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 8L
            1 -> 4L
            3 -> 8L
            2 -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
        // The setter repeats the getter's offset table. Both tables must change together, or
        // writes and reads will land on different slots.
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 8L
            1 -> 4L
            3 -> 8L
            2 -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value = value    }

    /**
     * This is slot index 2, at offset 16 on 64-bit and 8 on 32-bit. The function it points to
     * returns an OnlineState.
     */
    var advertising_state: CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 16L
            1 -> 8L
            3 -> 16L
            2 -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 16L
            1 -> 8L
            3 -> 16L
            2 -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value = value    }

    /**
     * This is slot index 3, at offset 24 on 64-bit and 12 on 32-bit. Unlike the other slots, its
     * function takes an extra UInt and returns a SendResult struct by value.
     */
    var notify_to_central: CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 24L
            1 -> 12L
            3 -> 24L
            2 -> 12L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 24L
            1 -> 12L
            3 -> 24L
            2 -> 12L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value = value    }

    /**
     * This is slot index 4, at offset 32 on 64-bit and 16 on 32-bit. It is the only slot whose
     * function receives a mutable byte slice. The function returns an Int.
     */
    var read_l2cap_from_central: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 32L
            1 -> 16L
            3 -> 32L
            2 -> 16L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 32L
            1 -> 16L
            3 -> 32L
            2 -> 16L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value = value    }

    /**
     * This is the last slot, index 5, at offset 40 on 64-bit and 20 on 32-bit. Adding one pointer
     * width gives 48 or 24, which matches the companion's size.
     */
    var send_l2cap_to_central: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 40L
            1 -> 20L
            3 -> 40L
            2 -> 20L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 40L
            1 -> 20L
            3 -> 40L
            2 -> 20L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value = value    }
}
