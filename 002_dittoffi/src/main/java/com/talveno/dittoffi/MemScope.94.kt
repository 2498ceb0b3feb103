package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {

    /**
     * Copies the unsigned bytes into a newly allocated native vector.
     */
    public fun UByteArray.toVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val len = this.size
        // Capacity equals length, leaving no spare room; an empty array yields size and capacity
        // zero.
        val capacity = len
        // Vector and buffer are allocated in this scope and last only as long as it does.
        val vector: Vector<UByteVarOf<UByte>> = alloc()
        val begin = allocArray<UByteVarOf<UByte>>(capacity)
        vector.array = begin
        vector.size = len
        vector.capacity = capacity
        vector.forEachIndexed {
            element.value = this@toVectorAlloc[index]
        }
        return vector
    }

    /**
     * Copies the unsigned bytes into a newly allocated native vector and returns a pointer to it.
     */
    public fun UByteArray.toVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return this.toVectorAlloc().ptr
    }
}
