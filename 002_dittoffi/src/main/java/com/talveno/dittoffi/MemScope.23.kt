package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr

// Allocation helpers for OpaquePointerArray2: one allocates an array and fills it
// through a builder, the other copies a collection of pointers into a newly
// allocated array.
class MemScope : ArenaBase() {
    public fun OpaquePointerArray2.Companion.allocPointer(
        init: CIterable.Builder<CPointerVarOf<CPointer<out CPointed>?>>.() -> Unit
    ): CPointer<OpaquePointerArray2> {
        val array = alloc<OpaquePointerArray2>()
        array.toList().forEachIndexed { index, it -> CIterable.Builder<CPointerVarOf<CPointer<out CPointed>?>>(index, it).init() }
        return array.ptr
    }



    public fun Collection<CPointerVarOf<CPointer<out CPointed>?>>.toOpaquePointerArray2Alloc(): OpaquePointerArray2 {
        val value = this
        // Rejects a collection of three or more with IllegalArgumentException before anything is
        // allocated, since the target holds only two slots; with fewer elements the remaining
        // slots are not written.
        require(value.size <= 2) { "Kotlin collection has ${value.size} elements. Target array can contain only 2." }
        // Slot stride for the offset; with 8-byte pointers, index 1 lands at byte 8.
        val size = CPointerVarOf.size.toInt()
        // Allocated in this arena, so the result is valid only while the scope lives.
        val result = alloc<OpaquePointerArray2>()
        value.forEachIndexed { index, i ->
            // Byte offset of the element slot inside the array
            val target = result.array.unsafePlus(size * index).pointed
            copyMemory(target, size, i)
        }
        return result
    }
}
