package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    /**
     * Copies the unsigned short array into a newly allocated dynamic array of
     * signed shorts and returns it as a C value.
     */
    fun UShortArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<ShortVarOf<Short>>> {
        // Inside the lambda, this refers to its receiver, not the array.
        val buf = this
        return DynamicArray.allocCValue<ShortVarOf<Short>>(buf.size) {
            // Keeps the same 16 bits, so values above 32767 wrap: 65535 becomes -1.
            element.value = buf[index].toShort()
        }
    }
}
