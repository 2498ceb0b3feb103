/*
 * Iterates a CVariable as unsigned long pointers from uLongVarPointers, giving the variable each
 * pointer refers to in turn.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeULongVarIterator(receiver: CVariable) : Iterator<CVariable> {

    /**
     * Created eagerly at construction; a receiver that is not a CIterable throws
     * ClassCastException here rather than on the first next.
     */
    private val pointerIterator: Iterator<CPointer<ULongVarOf<ULong>>> = uLongVarPointers(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
