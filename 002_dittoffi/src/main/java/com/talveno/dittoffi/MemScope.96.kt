package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {
    /**
     * Copies every byte, in order, into a newly allocated vector of the same length.
     */
    public fun UByteArray.toSignedVectorAlloc(): Vector<ByteVarOf<Byte>> {
        val vector = Vector.alloc<ByteVarOf<Byte>>(size)
        vector.forEachIndexed {
            // Each unsigned byte is stored with the same bit pattern as a signed byte
            element.value = this@toSignedVectorAlloc[index].toByte()
        }
        return vector
    }

    /**
     * Each call allocates and fills a new vector; the pointer addresses that copy, not the array.
     */
    public fun UByteArray.toSignedVectorAllocPointer(): CPointer<Vector<ByteVarOf<Byte>>> = toSignedVectorAlloc().ptr
}
