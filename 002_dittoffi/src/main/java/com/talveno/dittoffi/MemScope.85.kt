package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray

/**
 * Allocations made through this scope belong to the arena, so vectors created here are released
 * together with it.
 */
class MemScope : ArenaBase() {

    // Allocates a Vector backed by an array of `capacity` elements and passes each element to `init`.
    inline fun <reified T : CVariable> Vector.Companion.alloc(size: Int, capacity: Int = size, init: (CIterable.Builder<T>) -> Unit): Vector<T> = alloc<Vector<T>>().also { obj ->
        obj.array = allocArray<T>(capacity)
        obj.size = size
        obj.capacity = capacity
        // Runs only after array, size and capacity are set, so the iteration walks the new
        // storage.
        obj.forEachIndexed { index, element -> init(CIterable.Builder(index, element)) }
    }
}
