/*
 * Gives Kotlin typed read and write access to a native struct at a raw address: an Int status code
 * followed by a nullable pointer to an AttachmentHandle. The companion reports the struct's size
 * and alignment, and the handle accessors compute the pointer's offset. All three choose their
 * numbers from BitnessHelper.currentArch, so the layout follows the target's pointer width.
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

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct("status_code", "handle")
class AttachmentHandleResult(rawPtr: NativePtr) : CStructVar(rawPtr) {

    // Struct size and alignment depend on the pointer width of the current architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch) {
            /**
             * On 64-bit targets the 4-byte status code is padded to 8 bytes so the 8-byte pointer
             * stays aligned, giving 8 + 8 = 16. On 32-bit targets the 4-byte pointer follows
             * directly, giving 4 + 4 = 8.
             */
            BitnessHelper.x86 -> 8L
            BitnessHelper.x86_64 -> 16L
            BitnessHelper.arm32 -> 8L
            BitnessHelper.arm64 -> 16L
            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        },
        when (BitnessHelper.currentArch) {
            // Alignment equals the pointer size, which is the widest member on every listed
            // architecture.
            BitnessHelper.x86 -> 4
            BitnessHelper.x86_64 -> 8
            BitnessHelper.arm32 -> 4
            BitnessHelper.arm64 -> 8
            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        }
    )

    var status_code: Int
        get() {
            // The status code sits at offset 0 on every architecture, so this accessor needs no
            // architecture check.
            return memberAt<IntVarOf<Int>>(0L).value
        }
        set(value) {
            memberAt<IntVarOf<Int>>(0L).value = value
        }

    var handle: CPointer<AttachmentHandle>?
        get() {
            // This must agree with the companion's size: 8 on 64-bit targets and 4 on 32-bit ones.
            // Changing one without the other misplaces the pointer.
            val offset: Long = when (BitnessHelper.currentArch) {
                BitnessHelper.x86 -> 4
                BitnessHelper.x86_64 -> 8
                BitnessHelper.arm32 -> 4
                BitnessHelper.arm64 -> 8
                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            }
            return memberAt<CPointerVarOf<CPointer<AttachmentHandle>>>(offset).value
        }
        set(value) {
            val offset: Long = when (BitnessHelper.currentArch) {
                BitnessHelper.x86 -> 4
                BitnessHelper.x86_64 -> 8
                BitnessHelper.arm32 -> 4
                BitnessHelper.arm64 -> 8
                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            }
            // The setter repeats the getter's offset table, so both must be edited together.
            memberAt<CPointerVarOf<CPointer<AttachmentHandle>>>(offset).value = value
        }


}
