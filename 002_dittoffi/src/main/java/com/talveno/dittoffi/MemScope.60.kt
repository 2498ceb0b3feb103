package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

/**
 * Allows to allocate memory for C interop.
 */
class MemScope : ArenaBase() {

    fun LongArray.toDynamicArrayAlloc(): DynamicArray<LongVarOf<Long>> = (alloc<DynamicArray<LongVarOf<Long>>>()).apply {
        val v = allocArray<LongVarOf<Long>>(this@toDynamicArrayAlloc.size)
        array = v
        // Size counts elements, not bytes: a three-element LongArray gives three native slots and
        // size 3.
        size = this@toDynamicArrayAlloc.size
        // Copy each long into its native slot.
        this.forEachIndexed {
            element.value = this@toDynamicArrayAlloc[index]
        }
    }

    /**
     * The returned pointer refers to memory owned by this scope and must not outlive it.
     */
    fun LongArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<LongVarOf<Long>>> =
        toDynamicArrayAlloc().ptr
}
