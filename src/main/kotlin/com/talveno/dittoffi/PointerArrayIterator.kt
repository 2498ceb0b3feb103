/*
 * Yields a pointer to each of the size elements of a native unsigned-byte array, in index order,
 * by offsetting the base pointer; the counter i only moves forward, so each iterator is
 * single-pass.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.unsafePlus

class PointerArrayIterator(
    private val size: Int,
    private val array: CPointer<UByteVarOf<UByte>>
) : Iterator<CPointer<UByteVarOf<UByte>>> {
    private var i = 0
    private val elementSize = sizeOf<UByteVarOf<UByte>>()

    override fun hasNext(): Boolean {
        return i < size
    }

    override fun next(): CPointer<UByteVarOf<UByte>> {
        // Stops reads past the last element by throwing instead of offsetting beyond size.
        if (!hasNext()) throw NoSuchElementException()
        val pointer = array.unsafePlus(i * elementSize)
        i++
        return pointer
    }
}
