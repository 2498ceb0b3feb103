/*
 * Iterates a Long-element receiver, mapping each pointer from its pointer iterator to the variable
 * it points to.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeLongVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * run lets the cast smart-cast receiver before pointerIterator is called, and the iterator is
     * created once and shared by both methods.
     */
    private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>> = run { receiver as CIterable<LongVarOf<Long>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
