package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.*

class MemScope : ArenaBase() {
    // Copies each boolean into a newly allocated array of BooleanVarOf elements
    // and returns it wrapped in a DynamicArray C value.
    fun BooleanArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<BooleanVarOf<Boolean>>> =
        DynamicArray.allocCValue<BooleanVarOf<Boolean>>(size) {
            (element as BooleanVarOf<Boolean>).value = this@toDynamicArrayAllocCValue[index]
        }
}
