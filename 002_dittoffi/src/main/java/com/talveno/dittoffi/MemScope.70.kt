package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    /**
     * Converts this [DoubleArray] to a [DynamicArray] struct and allocates it in this scope.
     * All inner allocations are also in this scope.
     */
    fun DoubleArray.toDynamicArrayAlloc(): DynamicArray<DoubleVarOf<Double>> {
        val dynamicArray = alloc<DynamicArray<DoubleVarOf<Double>>>()
        val arr = allocArray<DoubleVarOf<Double>>(size)
        // Array and size are set before the copy below, which walks dynamicArray rather than arr.
        dynamicArray.array = arr
        dynamicArray.size = size
        // Copy each source value into the matching native element
        dynamicArray.forEachIndexed { element.value = this@toDynamicArrayAlloc[index] }
        // The struct and its element buffer both live in this scope's arena, so neither may be
        // used after the scope is freed.
        return dynamicArray
    }

    /**
     * Converts this [DoubleArray] to a [DynamicArray] struct pointer and allocates
     * the array in this scope.
     */
    fun DoubleArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<DoubleVarOf<Double>>> = this.toDynamicArrayAlloc().ptr
}
