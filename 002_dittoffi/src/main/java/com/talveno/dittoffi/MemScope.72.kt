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

    fun String.toDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVarOf<Byte>>> = toDynamicArrayAlloc().ptr

    // Copies the C string bytes into an array allocated in this scope and
    // returns a struct value that points at it.
    fun String.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UByteVarOf<UByte>>> {
        // The size comes from the encoded bytes rather than the string length, since non-ASCII
        // characters take several bytes.
        val encoded = this.cstr
        return cValue<DynamicArray<UByteVarOf<UByte>>> {
            // The array lives only as long as this scope, so the returned value must not outlive
            // it.
            array = this@MemScope.allocArray<UByteVarOf<UByte>>(encoded.size).pointed.ptr
            size = encoded.size
            // The encoded bytes are signed, so the unsigned array is reinterpreted to take them
            // unchanged.
            encoded.place(array.reinterpret())
        }
    }
}
