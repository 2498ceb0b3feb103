package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

/** Walks the elements of a [CIterable] receiver, yielding the variable each element pointer points to. */
public class UBytePointedIterator(
    receiver: CVariable,
) : Iterator<CVariable> {
    /**
     * A receiver lacking CIterable fails at construction because of the cast; array and size are
     * read once, when built.
     */
    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> =
        with(receiver as CIterable<*>) { uBytePointers(array, size).iterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
