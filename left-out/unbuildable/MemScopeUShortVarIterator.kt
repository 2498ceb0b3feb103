/*
 * Iterates a CVariable as unsigned short pointers built from its array and size, yielding what
 * each pointer points to.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeUShortVarIterator(receiver: CVariable) : Iterator<CVariable> {

    private val pointerIterator: Iterator<CPointer<UShortVarOf<UShort>>> = uShortVarPointers(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    /**
     * Every call takes the next pointer from the one shared iterator and returns what it points
     * to, so elements come back in the helper's order.
     */
    override fun next(): CVariable = pointerIterator.next().pointed
}
