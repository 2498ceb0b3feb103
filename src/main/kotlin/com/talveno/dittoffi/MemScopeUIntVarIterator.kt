/*
 * Exposes the receiver's UInt pointers as an iterator of pointed-to variables, and each call to
 * next advances the shared pointer iterator by one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.pointed

@OptIn(ExperimentalUnsignedTypes::class)
class MemScopeUIntVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * As in the other iterators, a receiver that is not a CIterable throws ClassCastException at
     * construction, before any element is read.
     */
    private val pointerIterator: Iterator<CPointer<UIntVarOf<UInt>>> = run { receiver as CIterable<UIntVarOf<UInt>>; receiver.pointerIterator() }

    override fun hasNext() : Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
