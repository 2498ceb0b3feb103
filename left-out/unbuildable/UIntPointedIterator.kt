package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class UIntPointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * The cast happens at construction, so a non-CIterable receiver fails immediately; array and
     * size are taken once, here.
     */
    private val pointerIterator: Iterator<CPointer<UIntVarOf<UInt>>> =
        with(receiver as CIterable<*>) { uIntPointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
