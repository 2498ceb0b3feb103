package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    /*
     Conversion functions and reverse functions for Vector, Array, etc. types are defined as MemScope extension fun to access the underlying memScoped block.
    */

    // Copies each unsigned element bit-for-bit into a newly allocated signed Vector.
    @OptIn(ExperimentalUnsignedTypes::class)
    fun UIntArray.toSignedVectorAllocCValue(): CValue<Vector<IntVarOf<Int>>> =
        Vector.allocCValue<IntVarOf<Int>>(size) {
            // No range check is done; values above Int.MAX_VALUE wrap to negative, e.g.
            // 4294967295u is stored as -1 and 2147483648u as -2147483648.
            element.value = this@toSignedVectorAllocCValue[index].toInt()
        }
}
