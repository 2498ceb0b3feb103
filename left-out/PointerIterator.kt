/*
 * Walks a native array of size elements and hands out, in order, a pointer to each element at the
 * array's raw address plus i times elementSize.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf

class PointerIterator(
    private val size: Int,
    private val array: CPointer,
) : Iterator<CPointer> {

    private var i = 0
    private val elementSize = sizeOf<CVariable>()

    override fun hasNext(): Boolean = i < size

    override fun next(): CPointer {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Element i lies i element sizes past the start of the array.
        val pointer: CPointer = interpretCPointer(array.rawValue + i * elementSize)
            ?: error("unsafePlus does not expect null pointers.")
        // The index advances only after the pointer has been built, so a call that fails through
        // error leaves i unchanged.
        return pointer.also { i++ }
    }
}
