package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import kotlin.ULong

/**
 * Both the header struct and its element buffer come from this arena, so returned values and
 * pointers stay valid only until the arena is cleared.
 */
class MemScope : ArenaBase() {
    fun ULongArray.toDynamicArrayAlloc(): DynamicArray<ULongVarOf<ULong>> {
        val size = this.size
        val ptr = alloc<DynamicArray<ULongVarOf<ULong>>>()
        val alloc = allocArray<ULongVarOf<ULong>>(size)
        // The header only points at a separately allocated buffer.
        ptr.array = alloc.ptr
        ptr.size = size
        ptr.iterator().asSequence().toList().forEachIndexed { i, it ->
            it.value = this[i]
        }
        return ptr
    }

    fun ULongArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ULongVarOf<ULong>>> {
        val ptr = this.toDynamicArrayAlloc()
        return ptr.ptr
    }
}
