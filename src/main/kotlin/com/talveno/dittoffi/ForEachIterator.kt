/*
 * Yields a pointer to each of size elements of a C array, in order. hasNext and next share index
 * i, which next advances only once a non-null pointer is built.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.sizeOf

class `CIterableKt$forEach$$inlined$iterator$1$1$1`(
    private val size: Int,
    private val array: CPointer<CVariable>
) : Iterator<CPointer<CVariable>> {

    private var i = 0
    // size of one element, computed once per iterator
    private val elementSize: Long
        get() = field

    init {
        elementSize = sizeOf<CVariable>()
    }

    /**
     * A size of zero or less makes the iterator empty from the start.
     */
    override fun hasNext() = i < size

    override fun next(): CPointer<CVariable> {
        if (!hasNext()) throw NoSuchElementException()
        // The address is base plus i times elementSize; if elementSize is 4, index 2 gives base +
        // 8.
        val result = interpretCPointer<CVariable>(array.rawValue + i * elementSize)
            ?: error("unsafePlus does not expect null pointers.")
        i++
        return result
    }
}
