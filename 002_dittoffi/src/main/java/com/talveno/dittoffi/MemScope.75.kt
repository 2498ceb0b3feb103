package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret

/**
 * Everything allocated here lives in this arena and is freed together with it, so no returned
 * pointer may be used after the scope is released.
 */
class MemScope: ArenaBase() {
    // Allocates a DynamicArray in this scope and fills it with C copies of the strings
    @JvmName("toDynamicArrayOfStringsAlloc")
    fun Collection<String>.toDynamicArrayAlloc(): DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>> =
        alloc<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>().apply {
            // Allocate an array of CPointer<ByteVarOf<Byte>> the size of strings
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toDynamicArrayAlloc.size)
            // The size is stored next to the array so the C side knows its length; an empty
            // collection gives size 0.
            size = this@toDynamicArrayAlloc.size

            // Build the pointers to cstr
            this@toDynamicArrayAlloc.forEachIndexed { index, str ->
                array[index] = str.cstr.getPointer(memScope).reinterpret<ByteVarOf<Byte>>()
            }
        }

    /**
     * The returned pointer is only valid while this scope is alive.
     */
    @JvmName("toDynamicArrayOfStringsAllocPointer")
    fun Collection<String>.toDynamicArrayAllocPointer(): CPointer<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        toDynamicArrayAlloc().ptr

}
