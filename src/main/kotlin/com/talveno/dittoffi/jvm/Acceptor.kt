/*
 * Gives Kotlin a typed view over a native struct whose only field, inner, sits at offset zero. The
 * companion object records its size and alignment per architecture: 40 bytes aligned to 8 on
 * 64-bit targets, 20 bytes aligned to 4 on 32-bit ones.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretPointed

@CNaturalStruct("inner")
class Acceptor(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = (architectureDependent(arm64_v8a = 40L, armeabi_v7a = 20L, x86 = 20L, x86_64 = 40L)),
        align = (architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)).toInt()
    )
    
    /**
    * Wraps below C structure:
    * <pre>
    * #RawCode#
    *     VirtualPtr[Erased]_ptr_IAcceptorVTable inner;
    * </pre>
    */
    val inner: VirtualPtr__Erased_ptr_IAcceptorVTable
        get() {
            val ptr = rawPtr + 0.toLong()
            // This copies nothing; it reinterprets the same address as the nested struct, so reads
            // go straight to native memory.
            return interpretPointed<VirtualPtr__Erased_ptr_IAcceptorVTable>(ptr)
        }
}
