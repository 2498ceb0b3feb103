package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import kotlin.UByte

class MemScope : ArenaBase() {

    // Builds a native array of C string pointers; all allocations live in this scope.
    @JvmName("toUnsignedDynamicArrayOfStringsAlloc")
    fun Collection<String>.toUnsignedDynamicArrayOfStringsAlloc(): DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> {
        val result = alloc<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>>()
        val array = allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(this.size)
        result.array = array
        // The size always equals the element count, so an empty collection gives a zero-length
        // array.
        result.size = this.size
        // Each string becomes a NUL-terminated C string; the slot order follows the collection's
        // iteration order.
        this.forEachIndexed { i, string ->
            result.array[i] = string.cstr.getPointer(memScope).reinterpret()
        }

        return result
    }

    @JvmName("toUnsignedDynamicArrayOfStringsAllocPointer")
    fun Collection<String>.toUnsignedDynamicArrayOfStringsAllocPointer(): CPointer<DynamicArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        // The returned pointer addresses memory owned by this arena and is valid only until the
        // scope is released.
        return toUnsignedDynamicArrayOfStringsAlloc().ptr
    }
}
