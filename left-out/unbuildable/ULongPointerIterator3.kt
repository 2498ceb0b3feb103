/*
 * Yields the pointed value of each ULong pointer from an iterator built at construction, with both
 * methods sharing its position.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.pointed

class ULongPointerIterator3(
    receiver: CVariable,
) : Iterator<CVariable> {
    private val pointerIterator: Iterator<CPointer<ULongVarOf<ULong>>> =
        (receiver as CIterable<*>).array.arrayPointers(receiver.size)

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
