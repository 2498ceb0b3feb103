/*
 * Wraps a long-element receiver's pointer iterator and dereferences each pointer in next, so
 * callers get variables rather than addresses, while hasNext simply forwards.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.pointed

/**
 * Mirrors MemScopeLongVarIterator: single-pass, each next yields the pointed-to LongVarOf as a
 * CVariable.
 */
class MemScopeLongVarIterator2(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast lets receiver call pointerIterator, and a receiver that is not a CIterable throws
     * ClassCastException at construction.
     */
    private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>> = run { receiver as CIterable<LongVarOf<Long>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
