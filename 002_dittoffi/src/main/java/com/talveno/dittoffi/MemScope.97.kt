package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    /**
     * Copies this ShortArray into a native Vector whose backing array is
     * allocated in this scope, with size and capacity equal to the array length.
     */
    fun ShortArray.toVectorAllocCValue(): CValue<Vector<ShortVarOf<Short>>> =
        Vector.allocCValue<ShortVarOf<Short>>(size) {
            // Qualified this names the source ShortArray, because a bare this here would refer to
            // the lambda's receiver.
            element.value = this@toVectorAllocCValue[index]
        }
}
