package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class ShortPointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * A receiver that is not a CIterable fails at construction because of this cast; array and
     * size are read only here.
     */
    private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>> =
        with(receiver as CIterable<*>) { shortPointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
