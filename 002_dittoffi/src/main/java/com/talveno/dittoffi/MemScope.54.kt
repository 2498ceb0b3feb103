package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    fun IntArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UIntVarOf<UInt>> {
        val size = this.size
        // Each signed int is stored bit-for-bit as an unsigned value.
        val res = this@MemScope.alloc<UIntVarOf<UInt>>(size) {
            // For example, -1 becomes 4294967295.
            element.value = this@toUnsignedDynamicArrayAlloc[index].toUInt()
        }
        return res
    }

    /**
     * The returned pointer refers to memory allocated in this scope, so it must not outlive the
     * scope.
     */
    fun IntArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UIntVarOf<UInt>>> {
        val arr = this.toUnsignedDynamicArrayAlloc()
        return arr.ptr
    }
}
