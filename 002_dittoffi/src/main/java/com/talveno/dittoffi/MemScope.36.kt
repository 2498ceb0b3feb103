package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {

    // Copies the bytes into a freshly allocated native DynamicArray owned by this scope.
    public fun ByteArray.toDynamicArrayAlloc(): DynamicArray<ByteVarOf<Byte>> {
        val size = this.size
        val dynamicArray = this@MemScope.alloc<DynamicArray<ByteVarOf<Byte>>>()
        val cArrayPointer = this@MemScope.allocArray<ByteVarOf<Byte>>(size)

        // Pointer and size are both set before the copy below fills the elements.
        dynamicArray.array = cArrayPointer
        dynamicArray.size = size

        dynamicArray.toList().withIndex().forEach { (index, element) ->
            element.value = this@toDynamicArrayAlloc[index]
        }

        return dynamicArray
    }

    /**
     * The pointer refers to memory owned by this scope, so it stays valid only until the scope is
     * cleared.
     */
    public fun ByteArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVarOf<Byte>>> =
        this.toDynamicArrayAlloc().ptr
}
