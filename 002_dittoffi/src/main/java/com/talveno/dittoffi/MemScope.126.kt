package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret

class MemScope : ArenaBase() {

    fun String.toVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> {
        return this.toVectorAlloc().ptr
    }

    // The byte buffer is allocated in this scope; the returned vector value points into it.
    fun String.toUnsignedVectorAllocCValue(): CValue<Vector<UByteVarOf<UByte>>> {
        val cString = this.cstr
        return cValue<Vector<UByteVarOf<UByte>>> {
            array = allocArray<UByteVarOf<UByte>>(cString.size).ptr
            // The cstr value counts the UTF-8 bytes plus a terminating zero, so "abc" gives size
            // and capacity 4.
            size = cString.size
            capacity = cString.size
            // The buffer is reinterpreted because cstr writes signed bytes into this unsigned
            // buffer.
            cString.place(array.reinterpret())
        }
    }
}
