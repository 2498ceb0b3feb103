/*
 * Walks a byte-element receiver once and yields each pointed-to variable as a CVariable, with
 * hasNext and next sharing a single pointer iterator.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

/**
 * Same behavior as MemScopeByteVarIterator; both wrap receiver.pointerIterator() over byte-typed
 * pointers.
 */
class MemScopeByteVarIterator2(receiver: CVariable) : Iterator<CVariable> {
    /**
     * A receiver that is not a CIterable makes construction throw ClassCastException.
     */
    private val pointerIterator: Iterator<CPointer<ByteVarOf<Byte>>> = run { receiver as CIterable<ByteVarOf<Byte>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
