package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // The element storage lives in this scope; the struct itself is returned by value.
    fun LongArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<LongVarOf<Long>>> =
        DynamicArray.allocCValue(size) {
            // The labelled this is needed because the lambda's own receiver, which supplies
            // element and index, shadows the array.
            element.value = this@toDynamicArrayAllocCValue[index]
        }

}
