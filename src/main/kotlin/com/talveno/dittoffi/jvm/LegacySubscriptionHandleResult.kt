/*
 * Views a native result struct holding an integer status code followed by a pointer to a legacy
 * subscription handle. The pointer's offset and the struct's size and alignment are picked from
 * the current architecture code, so one class covers both 32- and 64-bit layouts.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("status_code", "handle")
class LegacySubscriptionHandleResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0L).value
        set(value) {
            memberAt<IntVarOf<Int>>(0L).value = value
        }

    /**
     * The pointer follows the 4-byte status code, padded to pointer alignment: offset 8 for 64-bit
     * codes 0 and 3, offset 4 for 32-bit codes 1 and 2; any other code throws
     * IllegalStateException.
     */
    var handle: CPointer<LegacySubscriptionHandle>?
        get() = memberAt<CPointerVarOf<CPointer<LegacySubscriptionHandle>>>(
            when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 8L
                1, 2 -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        )
            .value
        set(value) {
            // These offsets must match the getter's table.
            memberAt<CPointerVarOf<CPointer<LegacySubscriptionHandle>>>(
                when (BitnessHelper.currentArch.toInt()) {
                    0, 3 -> 8L
                    1, 2 -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            )
                .value = value
        }

    @Deprecated(
            message = "Use sizeOf<T>() or alignOf<T>() instead.",
            replaceWith = ReplaceWith(""),
            level = DeprecationLevel.WARNING
    )
    /**
     * Size is the int plus the pointer with padding: 4 + 4 padding + 8 = 16 on 64-bit, 4 + 4 = 8
     * on 32-bit; alignment follows the pointer's.
     */
    companion object : CStructVar.Type(
            size = when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 16L
                1, 2 -> 8L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when (BitnessHelper.currentArch.toInt()) {
                0, 3 -> 8
                1, 2 -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        )
}
