package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class LongPointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * Because of the cast, a non-CIterable receiver fails at construction; array and size are
     * captured once, not per call.
     */
    private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>> =
        with(receiver as CIterable<*>) { longPointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
