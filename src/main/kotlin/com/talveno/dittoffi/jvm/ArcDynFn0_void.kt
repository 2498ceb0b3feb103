/*
 * Maps a four-field native struct onto memory at a raw address, reading and writing each pointer
 * field through memberAt at an offset chosen by the current architecture code. Every field is one
 * pointer wide, so each offset is the field's index times the pointer size: 8 bytes for codes 0
 * and 3, 4 bytes for codes 1 and 2. The companion reports total size and alignment by the same
 * rule, and any other code makes the companion and every accessor throw IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Native struct holding an environment pointer together with function pointers that call,
 * release and retain it.
 */
@CNaturalStruct("env_ptr", "call", "release", "retain")
class ArcDynFn0_void(rawPtr: Long) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch.toInt()) {
            /**
             * Four 8-byte pointers with no padding: 4 × 8 = 32 bytes.
             */
            0, 3 -> 32
            /**
             * Four 4-byte pointers: 4 × 4 = 16 bytes.
             */
            1, 2 -> 16
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }.toLong(),
        when (BitnessHelper.currentArch.toInt()) {
            // Alignment equals the pointer width, the widest member.
            0, 3 -> 8
            1, 2 -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    // Environment pointer passed to `call`, `release` and `retain`.
    var env_ptr: CPointer<out CPointed>?
        get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value
        set(value) {
            // Offset 0 holds env_ptr for every supported code, so no width check is needed here.
            memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value = value
        }

    // Function pointer invoked with the environment pointer.
    var call: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                // Second slot: 1 × 8 = 8 bytes for 64-bit codes, 1 × 4 = 4 for 32-bit ones.
                0, 3 -> 8
                1, 2 -> 4
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }.toLong()
        ).value
        set(value) {
            // The setter must use the getter's offset, or writes land in a different field.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    0, 3 -> 8
                    1, 2 -> 4
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }.toLong()
            ).value = value
        }

    // Function pointer that releases the environment pointer.
    var release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                // Third slot: 2 × 8 = 16 bytes, or 2 × 4 = 8.
                0, 3 -> 16
                1, 2 -> 8
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }.toLong()
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    0, 3 -> 16
                    1, 2 -> 8
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }.toLong()
            ).value = value
        }

    // Function pointer that retains the environment pointer.
    var retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
            when (BitnessHelper.currentArch.toInt()) {
                // Last slot: 3 × 8 = 24, ending at 32, the struct size; for 32-bit codes, 3 × 4 =
                // 12, ending at 16.
                0, 3 -> 24
                1, 2 -> 12
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }.toLong()
        ).value
        set(value) {
            // The setter only stores the function pointer; it calls neither retain nor release.
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    0, 3 -> 24
                    1, 2 -> 12
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }.toLong()
            ).value = value
        }
}
