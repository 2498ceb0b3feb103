package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value
import kotlin.UInt
import kotlin.UIntArray

class MemScope : ArenaBase() {

    fun UIntArray.toDynamicArrayAlloc(): DynamicArray<UIntVarOf<UInt>> {
        // Allocates the native array and copies every element into it.
        return DynamicArray.alloc<UIntVarOf<UInt>>(size).apply {
            // Inside apply, `this` is the new DynamicArray, so the label is needed to read from
            // the source UIntArray.
            forEachIndexed { element.value = this@toDynamicArrayAlloc[index] }
        }
    }

    fun UIntArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UIntVarOf<UInt>>> {
        return toDynamicArrayAlloc().ptr
    }
}
