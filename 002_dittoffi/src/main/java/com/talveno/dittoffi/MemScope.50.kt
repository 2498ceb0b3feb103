package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

class MemScope internal constructor() : ArenaBase(nativePlacement) {

    fun UShortArray.toSignedDynamicArrayAlloc(): DynamicArray<ShortVarOf<Short>> {
        val nelems = this.size

        return alloc<DynamicArray<ShortVarOf<Short>>>().apply {
            // Element size times count, e.g. 3 shorts of 2 bytes give 6 bytes; an empty array asks
            // for 0 bytes.
            val bytesLen = sizeOf<ShortVarOf<Short>>() * nelems.toLong()
            this.array = alloc(bytesLen, alignOf<ShortVarOf<Short>>()).reinterpret<ShortVarOf<Short>>().ptr
            this.size = nelems
            // Unsigned values are stored bit-for-bit as signed shorts.
            this.forEachIndexed { element.value = this@toSignedDynamicArrayAlloc[index].toShort() }
        }
    }

    /**
     * Both struct and elements belong to this arena, so the pointer is valid only while the scope
     * lives.
     */
    fun UShortArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ShortVarOf<Short>>> {
        return this.toSignedDynamicArrayAlloc().ptr
    }
}
