package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.reinterpret

// Helpers that copy a String into a native Vector of bytes, one returning the
// Vector as a CValue and one returning the Vector itself.
public class MemScope : ArenaBase() {

    public fun String.toVectorAllocCValue(): CValue<Vector<ByteVarOf<Byte>>> {
        val cString = this.cstr
        // The byte array is allocated in this scope, so it outlives the copied struct value.
        val vectorCValue = cValue<Vector<ByteVarOf<Byte>>> {
            array = allocArray<ByteVarOf<Byte>>(cString.size)
            // The cstr size counts the trailing zero byte, so size and capacity include it: "ab"
            // gives 3.
            size = cString.size.toLong()
            capacity = cString.size.toLong()
            cString.place(array.reinterpret<ByteVarOf<Byte>>())
        }
        return vectorCValue
    }

    public fun String.toVectorAlloc(): Vector<ByteVarOf<Byte>> {
        val cString = this.cstr
        // Unlike the CValue variant, the struct itself lives in this scope's memory, so the
        // returned Vector is valid only until the scope is freed.
        val vector = alloc<Vector<ByteVarOf<Byte>>>()

        vector.array = allocArray<ByteVarOf<Byte>>(cString.size)
        vector.size = cString.size.toLong()
        vector.capacity = cString.size.toLong()
        cString.place(vector.array.reinterpret<ByteVarOf<Byte>>())

        return vector
    }

}
