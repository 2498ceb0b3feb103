package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class UShortPointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * The cast runs at construction, so a receiver that is not a CIterable fails here; array and
     * size are read once only.
     */
    private val pointerIterator: Iterator<CPointer<UShortVarOf<UShort>>> =
        with(receiver as CIterable<*>) { uShortPointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
