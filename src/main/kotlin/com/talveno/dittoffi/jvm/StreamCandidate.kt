/*
 * Views a native struct at a raw address through Kotlin, exposing its single declared member,
 * inner, which starts at byte offset zero.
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
public class StreamCandidate(rawPtr: Long) : CStructVar(rawPtr) {
    /**
     * The first argument is the size per ABI and the second is the alignment: arm64_v8a and x86_64
     * give 64 bytes aligned to 8, while armeabi_v7a and x86 give 32 bytes aligned to 4.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""))
    public companion object : Type(
        architectureDependent(arm64_v8a = 64L, armeabi_v7a = 32L, x86 = 32L, x86_64 = 64L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    public val inner: VirtualPtr__Erased_ptr_IStreamCandidateVTable
        get() = memberAt(0)
}
