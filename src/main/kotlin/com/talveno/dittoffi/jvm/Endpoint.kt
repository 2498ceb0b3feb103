/*
 * Views native memory at rawPtr as a struct whose only declared member, inner, is read at offset
 * 0. Its size and alignment depend on BitnessHelper.currentArch.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt

@CNaturalStruct("inner")
class Endpoint(rawPtr: Long) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 3 = x86_64, 2 = x86
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch) {
            /**
             * 0x30 = 48 bytes on 64-bit targets and 0x18 = 24 bytes on 32-bit ones, six
             * pointer-sized words either way. Alignment is one pointer.
             */
            0.toUByte() -> 0x30L
            1.toUByte() -> 0x18L
            3.toUByte() -> 0x30L
            2.toUByte() -> 0x18L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        when (BitnessHelper.currentArch) {
            0.toUByte() -> 0x8
            1.toUByte() -> 0x4
            3.toUByte() -> 0x8
            2.toUByte() -> 0x4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )
    val inner: VirtualPtr__Erased_ptr_IEndpointVTable
        get() = memberAt(0L)
}
