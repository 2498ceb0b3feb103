package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    fun UShortArray.toSignedVectorAlloc(): Vector<ShortVarOf<Short>> {
        val size = this.size
        // Capacity equals size, so the vector has no spare slots.
        val capacity = size

        val vector = alloc<Vector<ShortVarOf<Short>>>()

        vector.array = allocArray<ShortVarOf<Short>>(capacity)
        vector.size = size
        vector.capacity = capacity

        // Copy each unsigned element into the vector's storage as its signed bit pattern
        vector.forEachIndexed {
            // For example, 65535u becomes -1; values above 32767 turn negative.
            element.value = this@toSignedVectorAlloc[index].toShort()
        }

        return vector
    }

    /**
     * The pointer refers to this arena's memory, so it must not be used after the scope's
     * allocations are released.
     */
    fun UShortArray.toSignedVectorAllocPointer(): CPointer<Vector<ShortVarOf<Short>>> {
        return toSignedVectorAlloc().ptr
    }
}
