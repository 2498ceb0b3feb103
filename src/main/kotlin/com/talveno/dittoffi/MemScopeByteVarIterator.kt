/*
 * Adapts the receiver's byte pointer iterator into an iterator that yields each pointed-to
 * variable as a plain CVariable.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

class MemScopeByteVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * A receiver that is not a CIterable fails here with ClassCastException, while the erased
     * ByteVarOf type argument goes unchecked.
     */
    private val pointerIterator: Iterator<CPointer<ByteVarOf<Byte>>> = run { receiver as CIterable<ByteVarOf<Byte>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
