package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.set

class MemScope : ArenaBase() {

    // Copies the shorts as unsigned values into a dynamic array allocated in this scope.
    fun ShortArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UShortVarOf<UShort>> =
        alloc<DynamicArray<UShortVarOf<UShort>>>().apply {
            array = allocArray<UShortVarOf<UShort>>(this@toUnsignedDynamicArrayAlloc.size)
            this.size = this@toUnsignedDynamicArrayAlloc.size
            // toUShort keeps the bit pattern, so -1 becomes 65535 while 32767 stays 32767.
            this@toUnsignedDynamicArrayAlloc.forEachIndexed { index, value -> this.array[index] = value.toUShort() }
        }

    /**
     * The pointer refers to memory owned by this scope and is valid only while its allocations
     * live.
     */
    fun ShortArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UShortVarOf<UShort>>> =
            this.toUnsignedDynamicArrayAlloc().ptr
}
