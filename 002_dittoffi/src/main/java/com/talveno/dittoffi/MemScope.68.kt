package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    /**
     * Allocates a native dynamic array in this scope and copies the [Float] values into it.
     */
    fun FloatArray.toDynamicArrayAlloc(): DynamicArray<FloatVarOf<Float>> {
        return DynamicArray.alloc<FloatVarOf<Float>>(size) {
            // The label names the source FloatArray, since plain this is the element scope here.
            element.value = this@toDynamicArrayAlloc[index]
        }
    }

    fun FloatArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<FloatVarOf<Float>>> {
        // The pointer refers to memory owned by this scope, so it stays valid only while the scope
        // is alive.
        return toDynamicArrayAlloc().ptr
    }
}
