package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value
import kotlin.UInt
import kotlin.UIntArray

class MemScope : ArenaBase() {
    /**
     * Store a vector of u32 into an array of UIntVars.
     */
    fun UIntArray.toVectorAlloc(): Vector<UIntVarOf<UInt>> {
        val size = this.size
        val vec: Vector<UIntVarOf<UInt>> = alloc<Vector<UIntVarOf<UInt>>>()
        val array = allocArray<UIntVarOf<UInt>>(size)
        vec.array = array
        vec.size = this.size
        // Capacity equals size, so the vector starts exactly full.
        vec.capacity = size

        // This runs after array and size are set because the loop walks vec itself.
        vec.forEachIndexed {
            element.value = this@toVectorAlloc[index]
        }

        return vec
    }

    /**
     * Store a vector of u32 into an array of UIntVars.
     */
    fun UIntArray.toVectorAllocPointer(): CPointer<Vector<UIntVarOf<UInt>>> {
        // The pointer refers to memory owned by this arena and is valid only while the scope is
        // alive.
        return this.toVectorAlloc().ptr
    }

}
