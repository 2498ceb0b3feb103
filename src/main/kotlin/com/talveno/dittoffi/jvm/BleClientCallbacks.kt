/*
 * Describes a native struct of eight callback function pointers for JVM code, and lets each slot
 * be read or replaced at its byte offset from the struct's raw address. Every offset, plus the
 * struct's size and alignment, comes from byArchitecture. One class therefore serves both 64-bit
 * targets, where each pointer takes 8 bytes, and 32-bit targets, where each takes 4. The getters
 * and setters go to native memory on every access and keep no Kotlin-side copy.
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

/** Picks the value that matches the current CPU architecture. */
private inline fun <T> byArchitecture(arm64V8a: T, armeabiV7a: T, x86: T, x86_64: T): T =
    when (BitnessHelper.currentArch.toInt()) {
        // The architecture code is compared as an Int, and any code outside 0 to 3 throws
        // IllegalStateException. An unknown target fails at its first size, alignment or offset
        // lookup rather than using wrong offsets.
        0 -> arm64V8a
        1 -> armeabiV7a
        3 -> x86_64
        2 -> x86
        else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }

/**
 * The names are listed in slot order: slot n sits at n times the pointer width.
 */
@CNaturalStruct(
    "start_scanning", "stop_scanning", "scanning_state", "connect_peripheral",
    "disconnect_peripheral", "write_to_peripheral", "read_l2cap_from_peripheral", "send_l2cap_to_peripheral"
)
/**
 * rawPtr is taken as the struct's native address, and every accessor below offsets from it.
 */
class BleClientCallbacks(rawPtr: Long) : CStructVar(rawPtr) {

    @Deprecated(
        "Use sizeOf<T>() or alignOf<T>() instead.",
        ReplaceWith(""),
        DeprecationLevel.WARNING
    )
    /**
     * Size is eight slots times the pointer width: 8 × 8 = 64 bytes on arm64 and x86_64, and 8 × 4
     * = 32 bytes on the two 32-bit targets. Alignment equals the pointer width.
     */
    companion object : CStructVar.Type(
        size = byArchitecture(64L, 32L, 32L, 64L),
        align = byArchitecture(8, 4, 4, 8)
    )

    /**
     * Slot 0 is at offset 0 on every target. A null result means the slot holds a null pointer.
     */
    var start_scanning: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>>>(
            0L
        ).value
        set(value) {
            // Assigning writes the pointer straight into the native struct, so native code reading
            // this slot sees the new callback at once.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Unit>>>>(
                0L
            ).value = value
        }

    /**
     * Slot 1 is one pointer width in: 8 bytes, or 4 on 32-bit targets.
     */
    var stop_scanning: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
            byArchitecture(8L, 4L, 4L, 8L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                byArchitecture(8L, 4L, 4L, 8L)
            ).value = value
        }

    /**
     * Slot 2 is at 16 or 8 bytes. Its callback's return value is read as OnlineState.
     */
    var scanning_state: CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>>>(
            byArchitecture(16L, 8L, 8L, 16L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> OnlineState>>>>(
                byArchitecture(16L, 8L, 8L, 16L)
            ).value = value
        }

    /**
     * Slot 3 is at 3 × 8 = 24 or 3 × 4 = 12. It shares its signature with disconnect_peripheral in
     * slot 4, so swapping their offsets would compile without error.
     */
    var connect_peripheral: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>>>(
            byArchitecture(24L, 12L, 12L, 24L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>>>(
                byArchitecture(24L, 12L, 12L, 24L)
            ).value = value
        }

    var disconnect_peripheral: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>>>(
            byArchitecture(32L, 16L, 16L, 32L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?) -> Unit>>>>(
                byArchitecture(32L, 16L, 16L, 32L)
            ).value = value
        }

    /**
     * Slot 5 is at 5 × 8 = 40 or 5 × 4 = 20. This is the only callback that takes a UInt before
     * the uint8_16_array_t pointer and returns a SendResult struct by value.
     */
    var write_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>>>(
            byArchitecture(40L, 20L, 20L, 40L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UInt, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> CValue<SendResult>>>>>(
                byArchitecture(40L, 20L, 20L, 40L)
            ).value = value
        }

    /**
     * Slot 6 is at 48 or 24. It is the only slot whose slice argument is slice_mut_uint8 rather
     * than slice_ref_uint8, and it returns an Int.
     */
    var read_l2cap_from_peripheral: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>>>(
            byArchitecture(48L, 24L, 24L, 48L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_mut_uint8>) -> Int>>>>(
                byArchitecture(48L, 24L, 24L, 48L)
            ).value = value
        }

    /**
     * Slot 7 is the last: 56 + 8 ends exactly at the 64-byte size, and 28 + 4 ends at 32, so the
     * layout has no trailing padding.
     */
    var send_l2cap_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>>>(
            byArchitecture(56L, 28L, 28L, 56L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<uint8_16_array_t>?, CValue<slice_ref_uint8>) -> Int>>>>(
                byArchitecture(56L, 28L, 28L, 56L)
            ).value = value
        }
}
