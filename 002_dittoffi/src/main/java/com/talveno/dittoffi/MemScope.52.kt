package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    fun IntArray.toDynamicArrayAlloc(): DynamicArray<IntVarOf<Int>> {
        // Allocates the native array in this scope and copies every element into it
        return DynamicArray.alloc<IntVarOf<Int>>(size) {
            element.value = this@toDynamicArrayAlloc[index]
        }
    }
    /**
     * Returns the address of an array allocated in this scope, so the pointer is usable only while
     * this scope's memory is.
     */
    fun IntArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<IntVarOf<Int>>> {
        val tail = toDynamicArrayAlloc()
        return tail.ptr
    }
}
