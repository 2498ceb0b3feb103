package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class ULongPointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * The construction-time cast makes a non-CIterable receiver fail at once; array and size are
     * read a single time, here.
     */
    private val pointerIterator: Iterator<CPointer<ULongVarOf<ULong>>> =
        with(receiver as CIterable<*>) { uLongPointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
