package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as ULong variables.
class ULongCValueIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast fails for a non-CIterable receiver; receiver.size is read once, when constructed.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.ulongCValuePointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
