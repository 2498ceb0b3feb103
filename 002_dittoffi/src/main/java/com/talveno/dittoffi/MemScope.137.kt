package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf

class MemScope : ArenaBase() {

    // Copies the collection into a native vector allocated in this scope and returns a pointer to that vector.
    inline fun <reified T : CVariable> Collection<T>.toVectorAllocPointer(): CPointer<Vector<T>> {
        val elementSizeInBytes = sizeOf<T>().toInt()

        val vector: Vector<T> = alloc()

        vector.array = allocArray<T>(size)
        vector.size = size
        // Capacity equals size, so no spare slots; an empty collection gives zero for both.
        vector.capacity = size
        // Slot offset is index times element size: index 3 of 8-byte elements starts 24 bytes past
        // the array base.
        forEachIndexed { index, t ->
            // Byte-wise copy of each element into its slot of the native array.
            val target = (interpretCPointer<T>(vector.array.rawValue + (index * elementSizeInBytes).toLong())
                ?: error("unsafePlus does not expect null pointers.")).pointed
            copyMemory(target, elementSizeInBytes, t)
        }

        // Vector and array live in this scope's arena, so the pointer is valid only while the
        // scope is.
        return vector.ptr
    }
}
