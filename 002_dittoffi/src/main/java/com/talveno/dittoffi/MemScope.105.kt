package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.value

public class MemScope public constructor() : ArenaBase() {

    /**
     * Member extension, so it is callable only with a MemScope as receiver in scope.
     */
    public fun IntArray.toVectorAllocCValue(): CValue<Vector<IntVarOf<Int>>> {
        // The labeled this is needed because inside the block the receiver supplies element and
        // index.
        val arraySize = this@toVectorAllocCValue.size
        // The vector's backing array is allocated in this scope, with capacity equal to the size.
        return Vector.allocCValue<IntVarOf<Int>>(arraySize) {
            // Copy each int into the matching slot of the vector.
            element.value = this@toVectorAllocCValue[index]
        }
    }
}
