/*
 * Maps a native struct that begins with a Boolean flag and embeds an Acceptor struct inline,
 * reaching both through memberAt at fixed offsets from the wrapped address. Size, alignment and
 * the Acceptor offset follow BitnessHelper.currentArch. The flag can be read and written, while
 * acceptor has only a getter.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct("ok", "acceptor")
class BindResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {

    // Struct size and alignment depend on the pointer width of the current architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch) {
            /**
             * The Acceptor starts after the flag's padded slot. It can therefore occupy at most
             * the remaining 20 bytes on 32-bit targets and 40 on 64-bit ones.
             */
            BitnessHelper.x86 -> 24L
            BitnessHelper.x86_64 -> 48L
            BitnessHelper.arm32 -> 24L
            BitnessHelper.arm64 -> 48L
            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        },
        when (BitnessHelper.currentArch) {
            BitnessHelper.x86 -> 4
            BitnessHelper.x86_64 -> 8
            BitnessHelper.arm32 -> 4
            BitnessHelper.arm64 -> 8
            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        }
    )

    var ok: Boolean
        get() {
            // The flag's offset of 0 is the same on every architecture.
            return memberAt<BooleanVarOf<Boolean>>(0L).value
        }
        set(value) {
            memberAt<BooleanVarOf<Boolean>>(0L).value = value
        }

    val acceptor: Acceptor
        get() {
            // The 4- or 8-byte step skips the flag and its padding up to the alignment the
            // companion declares. It must change together with those values.
            val offset: Long = when (BitnessHelper.currentArch) {
                BitnessHelper.x86 -> 4
                BitnessHelper.x86_64 -> 8
                BitnessHelper.arm32 -> 4
                BitnessHelper.arm64 -> 8
                else -> {
                    error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            }
            return memberAt<Acceptor>(offset)
        }


}
