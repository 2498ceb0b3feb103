package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.value

/**
 * A scope for memory allocation.
 */
@ExperimentalUnsignedTypes
class MemScope : ArenaBase() {

    // Copies the bytes into a DynamicArray whose buffer is allocated in this scope
    public fun UByteArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        val arraySize = this.size
        return cValue<DynamicArray<UByteVarOf<UByte>>> {
            // The buffer belongs to this scope's arena, so the returned struct's pointer stays
            // valid only while this MemScope does.
            array = allocArray<UByteVarOf<UByte>>(arraySize)
            size = arraySize
            for (i in 0 until arraySize) {
                // A labelled this is needed because a bare this here is the struct being built.
                array[i].value = this@toDynamicArrayAllocCValue[i]
            }
        }
    }
}
