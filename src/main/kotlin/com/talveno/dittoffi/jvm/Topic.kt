/*
 * Gives typed access to a 16-byte native struct with byte alignment: a one-byte length at offset
 * 0, then an inline byte array at offset 1. Each access computes its address from rawPtr, so reads
 * and writes go straight to native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct(
    "len", 
    "buffer"
)
class Topic(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(expression = "", imports = []), level = DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        size = 16L, 
        align = 1
    )
    
    /**
     * Unsigned byte, so values run from 0 to 255; setting it leaves buffer untouched.
     */
    var len: UByte
        get() = interpretPointed<UByteVar>(rawPtr.plus(0L)).value
        set(value) {
            interpretPointed<UByteVar>(rawPtr.plus(0L)).value = value
        }
    
    /**
     * Getter only: it returns a view at offset 1, which leaves 15 bytes of the 16-byte size.
     */
    val buffer: uint8_15_array_t
        get() = interpretPointed<uint8_15_array_t>(rawPtr.plus(1L))
}
