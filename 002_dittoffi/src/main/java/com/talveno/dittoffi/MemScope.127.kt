package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import kotlin.UByte

/**
 * Everything allocated here lives only as long as this arena, so returned vectors and pointers
 * must not be used after it is freed.
 */
class MemScope : ArenaBase() {
    fun String.toUnsignedVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val cString = cstr

        val vector = alloc<Vector<UByteVarOf<UByte>>>()

        // The C string's size includes its null terminator.
        val length = cString.size
        vector.array = allocArray<UByteVarOf<UByte>>(length)

        // Size and capacity both count the terminator, so "abc" gives 4.
        vector.size = cString.size
        vector.capacity = cString.size

        // The C string holds signed bytes, so the unsigned buffer is viewed as ByteVar for the
        // copy.
        val cArray: CPointer<ByteVar> = vector.array.reinterpret()

        cString.place(cArray)

        return vector

    }

    fun String.toUnsignedVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return toUnsignedVectorAlloc().ptr

    }

}
