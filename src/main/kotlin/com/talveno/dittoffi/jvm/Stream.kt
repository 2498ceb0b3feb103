/*
 * Wraps a native struct found at a raw address as a typed Kotlin view whose one declared member,
 * inner, sits at byte offset zero.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct(
    "inner"
)
public class Stream(rawPtr: Long) : CStructVar(rawPtr) {
    /**
     * Sizes and alignments are chosen per Android ABI: the 64-bit targets give 80 bytes aligned to
     * 8, and the 32-bit targets give 40 bytes aligned to 4.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""))
    public companion object : Type(
        architectureDependent(arm64_v8a = 80L, armeabi_v7a = 40L, x86 = 40L, x86_64 = 80L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    public val inner: VirtualPtr__Erased_ptr_IStreamVTable
        get() = memberAt(0)
}
