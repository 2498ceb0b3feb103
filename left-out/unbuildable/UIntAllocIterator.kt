package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

// Walks the elements of a CIterable receiver as UInt variables.
class UIntAllocIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast throws ClassCastException unless receiver is a CIterable; receiver.size is read
     * once here.
     */
    private val pointerIterator = (receiver as CIterable<*>).array.uintPointers(receiver.size).iterator()

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
