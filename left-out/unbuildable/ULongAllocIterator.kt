package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as ULong variables.
class ULongAllocIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast fails unless receiver is a CIterable; the element count comes from receiver.size
     * once.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.ulongPointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
