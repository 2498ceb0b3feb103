package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr

/**
 * Arena-backed memory scope. Holds the allocation helpers that copy an unsigned
 * int array into a native vector of signed int cells, and the pointer form of that helper.
 */
class MemScope : ArenaBase() {
    fun UIntArray.toSignedVectorAlloc(): Vector<IntVarOf<Int>> {
        val size = this.size
        // Capacity equals size, so the vector has no spare cells; an empty array gives a
        // zero-length allocation.
        val capacity = size
        val result = alloc<Vector<IntVarOf<Int>>>()
        // Allocate the underlying array.
        result.array = allocArray<IntVarOf<Int>>(capacity.toLong())
        result.size = size
        result.capacity = capacity
        // Write the raw values.
        for ((i, iv) in result.asSequence().toList().withIndex()) {
            // toInt keeps the bit pattern, so values above Int.MAX_VALUE turn negative:
            // 4294967295u is stored as -1.
            @Suppress("UNCHECKED_CAST")
            (iv as IntVarOf<Int>).value = this[i].toInt()
        }
        return result
    }

    fun UIntArray.toSignedVectorAllocPointer(): CPointer<Vector<IntVarOf<Int>>> {
        return toSignedVectorAlloc().ptr
    }
}
