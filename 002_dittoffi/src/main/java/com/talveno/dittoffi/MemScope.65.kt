package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Copies the values into a native dynamic array of signed longs; each
    // unsigned value keeps its bit pattern.
    fun ULongArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<LongVarOf<Long>>> =
        DynamicArray.allocCValue(size) {
            // Values above Long.MAX_VALUE wrap negative, so ULong.MAX_VALUE is stored as -1L on
            // the native side.
            element.value = this@toSignedDynamicArrayAllocCValue[index].toLong()
        }
}
