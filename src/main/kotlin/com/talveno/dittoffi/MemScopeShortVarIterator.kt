/*
 * Walks the receiver's Short pointers one at a time, returning each pointed-to variable as a
 * CVariable.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeShortVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Construction throws ClassCastException unless receiver is a CIterable, and the ShortVarOf
     * argument is erased, so the element type is not checked.
     */
    private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>> = run { receiver as CIterable<ShortVarOf<Short>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
