/*
 * Maps a native result struct onto two nullable pointer properties: an error pointer at offset
 * zero and a success presence-observer pointer after it. Each getter and setter reads or writes
 * native memory through memberAt at a byte offset. The struct size, its alignment and the success
 * offset are chosen from BitnessHelper.currentArch. Any code outside the four handled ones makes
 * each of these choices throw IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * struct dittoffi_result_dittoffi_presence_observer_ptr
 */
@CNaturalStruct(
    "error",
    "success"
)
class dittoffi_result_dittoffi_presence_observer_ptr(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch.toInt()) {
            /**
             * On the 64-bit codes 0 and 3, two 8-byte pointers take 16 bytes aligned to 8. On the
             * 32-bit codes 1 and 2, two 4-byte pointers take 8 bytes aligned to 4.
             */
            0 -> 16L
            1 -> 8L
            3 -> 16L
            2 -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch.toInt()) {
            0 -> 8
            1 -> 4
            3 -> 8
            2 -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    /**
     * Field type: pointer
     */
    inline var error: CPointer<dittoffi_error>?
        get() {
            // Error sits at byte 0 on every architecture, so it needs no switch.
            return memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value
        }
        set(value) {
            memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value
        }

    /**
     * Field type: pointer, placed right after [error], so its offset is the pointer width.
     */
    inline var success: CPointer<dittoffi_presence_observer>?
        get() {
            return memberAt<CPointerVarOf<CPointer<dittoffi_presence_observer>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    // For example, on code 3 success starts at byte 8, while on code 2 it starts
                    // at byte 4.
                    0 -> 8L
                    1 -> 4L
                    3 -> 8L
                    2 -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            ).value
        }
        set(value) {
            // This table must match the getter's, or writes would land at a different byte than
            // reads.
            memberAt<CPointerVarOf<CPointer<dittoffi_presence_observer>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    0 -> 8L
                    1 -> 4L
                    3 -> 8L
                    2 -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            ).value = value
        }
}
