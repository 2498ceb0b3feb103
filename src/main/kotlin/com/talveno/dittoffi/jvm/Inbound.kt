/*
 * Maps a native struct whose only declared field, payload, starts at offset 0 and is exposed as a
 * Bytes view over the same memory. The struct is 40 bytes with 8-byte alignment on architecture
 * codes 0 and 3, and 20 bytes with 4-byte alignment on codes 1 and 2.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt

@CNaturalStruct("payload")
public class Inbound(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Struct size and alignment depend on the running CPU architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
            size = when(BitnessHelper.currentArch.toInt()) {
                0 -> 40
                1 -> 20
                3 -> 40
                2 -> 20
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when(BitnessHelper.currentArch.toInt()) {
                0 -> 8
                1 -> 4
                3 -> 8
                2 -> 4
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
    )

    /**
     * Each access builds a fresh view at this struct's own address, so writes through it change
     * this struct's memory.
     */
    public val payload: Bytes
        get() = memberAt<Bytes>(0)
}
