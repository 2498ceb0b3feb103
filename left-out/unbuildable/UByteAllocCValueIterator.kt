package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as UByte variables.
class UByteAllocCValueIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Throws ClassCastException for a non-CIterable receiver; later size changes are not picked
     * up.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.ubytePointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
