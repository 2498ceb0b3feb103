package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

// Allocation helpers that copy a DoubleArray into native memory as a Vector of
// DoubleVarOf elements, and the pointer wrapper built on top of that copy.
public class MemScope : ArenaBase() {

    fun DoubleArray.toVectorAlloc(): Vector<DoubleVarOf<Double>> {
        val size: Int = this.size
        // Capacity equals size, so the vector starts full; an empty array gives zero for both.
        val capacity: Int = size
        // The vector and its element buffer both live in this scope.
        val native: NativePlacement = this@MemScope
        val vector: Vector<DoubleVarOf<Double>> = native.alloc<Vector<DoubleVarOf<Double>>>()
        vector.array = native.allocArray<DoubleVarOf<Double>>(capacity)
        vector.size = size
        vector.capacity = capacity
        // Copy each array element into the matching native slot.
        vector.forEachIndexed {
            element.value = this@toVectorAlloc[index]
        }
        return vector
    }

    /**
     * The returned pointer targets memory owned by this scope and must not outlive it.
     */
    fun DoubleArray.toVectorAllocPointer(): CPointer<Vector<DoubleVarOf<Double>>> {
        return toVectorAlloc().ptr
    }
}
