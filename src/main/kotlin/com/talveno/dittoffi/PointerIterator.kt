/*
 * Steps through a native byte array and hands back a pointer to each element in turn, from index 0
 * up to size minus one. A single counter advances on each call to next.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte
import java.util.NoSuchElementException

/**
 * An iterator for the pointer array to iterate over the elements.
 */
internal class PointerIterator(
    private val size: Int,
    private val array: CPointer<UByteVarOf<UByte>>
) : Iterator<CPointer<UByteVarOf<UByte>>> {
    private val elementSize = sizeOf<UByteVarOf<UByte>>()
    private var i = 0

    public override fun hasNext(): Boolean = i < size

    public override fun next(): CPointer<UByteVarOf<UByte>> {
        if (!hasNext()) throw NoSuchElementException()

        // The offset is the element count times elementSize, so index 3 gives 3 * elementSize.
        val offset = i * elementSize
        // The pointer is advanced by that computed offset.
        val pointer = array.unsafePlus(offset)
        i++
        return pointer
    }
}
