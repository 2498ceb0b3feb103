package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr

class MemScope : ArenaBase() {
    // Allocates a native Vector with an element array of the given capacity and
    // hands each element, with its index, to the init builder callback.
    inline fun <reified T : CVariable> Vector.Companion.allocPointer(
        size: Int, capacity: Int = size, init: CIterable.Builder<T>.() -> Unit
    ) = alloc<Vector<T>>().apply {
        // Vector and array both come from this arena, so the returned pointer dies with the scope.
        val memmory = allocArray<T>(capacity)
        this.array = memmory
        this.size = size
        this.capacity = capacity
        // Must follow the array and size assignments, since iteration reads them.
        forEachIndexed { i, v ->
            CIterable.Builder<T>(i, v).apply(init)
        }
    }.ptr
}
