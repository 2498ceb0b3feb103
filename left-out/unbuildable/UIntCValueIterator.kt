package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as UInt variables.
class UIntCValueIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Throws ClassCastException unless receiver is a CIterable; the element count is fixed at
     * construction.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.uintCValuePointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
