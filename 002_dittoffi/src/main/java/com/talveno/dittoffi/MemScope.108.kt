package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Copies the ints into a newly allocated native vector of unsigned ints, owned by this scope.
    fun IntArray.toUnsignedVectorAlloc(): Vector<UIntVarOf<UInt>> {
        val size = this.size

        val vector = alloc<Vector<UIntVarOf<UInt>>>()

        vector.array = this@MemScope.allocArray<UIntVarOf<UInt>>(size)
        vector.size = size
        // Capacity equals size, so the array has no spare slots.
        vector.capacity = size

        vector.forEachIndexed {
            val ptr = element as UIntVarOf<UInt>
            // toUInt keeps the bit pattern, so -1 is stored as 4294967295.
            ptr.value = this@toUnsignedVectorAlloc[index].toUInt()
        }

        return vector
    }

    /**
     * The pointer is only valid while this scope's allocations live.
     */
    fun IntArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UIntVarOf<UInt>>> = this.toUnsignedVectorAlloc().ptr

}
