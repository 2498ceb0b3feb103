package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.set

/**
 * Native memory scope with helpers that copy Kotlin arrays into native [Vector]s,
 * returned either directly or as a pointer.
 */
class MemScope : ArenaBase() {
    fun FloatArray.toVectorAlloc(): Vector<FloatVarOf<Float>> {
        return alloc<Vector<FloatVarOf<Float>>> {
            val array = allocArray<FloatVarOf<Float>>(this@toVectorAlloc.size.toLong())
            this.array = array
            this.size = this@toVectorAlloc.size
            // Capacity equals size, so the vector is exactly full; an empty array gives zero for
            // both.
            this.capacity = this@toVectorAlloc.size

            // Elements are copied, so later changes to the FloatArray don't reach the native
            // buffer.
            this@toVectorAlloc.forEachIndexed { i, value ->
                array[i] = value
            }
        }
    }

    fun FloatArray.toVectorAllocPointer(): CPointer<Vector<FloatVarOf<Float>>> {
        // The pointer refers to memory owned by this scope and must not outlive it.
        return toVectorAlloc().ptr
    }
}
