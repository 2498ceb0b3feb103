package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as UShort variables.
class UShortAllocCValueIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast fails unless receiver is a CIterable; receiver.size is read only at construction.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.ushortPointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
