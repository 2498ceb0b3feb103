package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Converts a byte array into a dynamic array C value: the element storage is
    // allocated in this scope and each byte is copied into it.
    fun ByteArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> =
        DynamicArray.allocCValue<ByteVarOf<Byte>>(size) {
            // Labeled this is needed: inside the initializer, the implicit receiver supplies
            // element and index, not the byte array.
            element.value = this@toDynamicArrayAllocCValue[index]
        }
}
