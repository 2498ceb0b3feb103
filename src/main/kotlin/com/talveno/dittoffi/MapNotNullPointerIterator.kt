/*
 * Steps through a native array of size elements and returns, on each call of next, the address of
 * element i. Nothing is read from the elements themselves.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf

class MapNotNullPointerIterator(
    private val size: Int,
    private val array: CPointer<CVariable>,
) : Iterator<CPointer<CVariable>> {

    private var i = 0
    private val elementSize = sizeOf<CVariable>()

    override fun hasNext(): Boolean = i < size

    /**
     * Worked example: if elementSize were 8, the third call (i = 2) would return the base address
     * plus 16.
     */
    override fun next(): CPointer<CVariable> {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Element i lies i element sizes past the start of the array.
        val pointer: CPointer<CVariable> = interpretCPointer(array.rawValue + i * elementSize)
            ?: error("unsafePlus does not expect null pointers.")
        // The counter is bumped inside also, after the pointer exists, so i never passes size.
        return pointer.also { i++ }
    }
}
