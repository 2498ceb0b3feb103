package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope() : ArenaBase() {
    /**
     * Converts the [FloatArray] to a [CValue] holding a `struct Vector` whose
     * element buffer is allocated in this scope.
     */
    fun FloatArray.toVectorAllocCValue(): CValue<Vector<FloatVarOf<Float>>> =
        Vector.allocCValue(size) {
            // Qualified this picks the FloatArray; the lambda's own receiver supplies element and
            // index for each slot.
            element.value = this@toVectorAllocCValue[index]
        }

}
