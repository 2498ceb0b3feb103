package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    fun IntArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<IntVar>> {
        val size = this.size
        // Allocates a native int array of the same size in this scope and copies every element into it
        return DynamicArray.allocCValue<IntVar>(size) {
            // The qualified this picks the source IntArray, since bare this here means the
            // lambda's own receiver.
            element.value = this@toDynamicArrayAllocCValue[index]
        }
    }

}
