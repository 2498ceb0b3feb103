package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

// Allocation helpers that copy Kotlin arrays into native memory as Vector objects.
class MemScope : ArenaBase() {
    /**
     * The vector has the array's length, and each slot gets the element at the same index.
     */
    fun IntArray.toVectorAlloc(): Vector<IntVarOf<Int>> = Vector.alloc<IntVarOf<Int>>(size).apply { forEachIndexed { element.value = this@toVectorAlloc[index] } }

    /**
     * The pointer refers to this arena's memory, so it must not outlive this scope.
     */
    fun IntArray.toVectorAllocPointer(): CPointer<Vector<IntVarOf<Int>>> = toVectorAlloc().ptr
}
