package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    // Allocates a vector of unsigned shorts in this scope and fills it with the array's values.
    fun ShortArray.toUnsignedVectorAlloc(): Vector<UShortVarOf<UShort>> {
        val size = this.size
        // Capacity equals size, so the vector has no spare slots; an empty array gives both as
        // zero.
        val capacity = size
        return Vector.alloc<UShortVarOf<UShort>>(size, capacity) {
            // Negative shorts keep their bit pattern, so -1 is stored as 65535.
            element.value = this@toUnsignedVectorAlloc[index].toUShort()
        }
    }

    fun ShortArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UShortVarOf<UShort>>> {
        return toUnsignedVectorAlloc().ptr
    }
}
