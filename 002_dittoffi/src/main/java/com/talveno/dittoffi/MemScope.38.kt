package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope internal constructor() : ArenaBase()
{
    fun ByteArray.toUnsignedDynamicArrayAlloc(): DynamicArray<UByteVar>
    {
        val size = this.size
        // The struct and its buffer both come from this arena, so neither may be used once this
        // scope releases its memory.
        val dynamicArray = alloc<DynamicArray<UByteVar>>()
        val uByteArray = allocArray<UByteVar>(size)

        dynamicArray.array = uByteArray
        dynamicArray.size = size

        // toUByte keeps the bit pattern, so byte -1 is stored as 255.
        dynamicArray.forEachIndexed { index: Int, uByteVar: UByteVar ->
            uByteVar.value = this[index].toUByte()
        }

        return dynamicArray
    }

    fun ByteArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVar>>
        = this.toUnsignedDynamicArrayAlloc().ptr
}
