package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.reinterpret

public class MemScope : ArenaBase() {
    // Copies the strings into this scope as C strings and returns a DynamicArray value pointing at them.
    @JvmName("toDynamicArrayOfStringsAllocCValue")
    public fun Collection<String>.toDynamicArrayAllocCValue(): CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        cValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> {
            // The pointer array is allocated in this scope, so it stays valid only while the scope
            // is alive.
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toDynamicArrayAllocCValue.size)
            // Size equals the allocated length, so readers may index from 0 to size - 1; an empty
            // collection gives size 0.
            size = this@toDynamicArrayAllocCValue.size
            this@toDynamicArrayAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }
}
