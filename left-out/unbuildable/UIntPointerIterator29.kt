/*
 * Steps through a C variable's UInt elements, turning each pointer from an iterator made at
 * construction into its pointed value.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.pointed

class UIntPointerIterator29(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast throws ClassCastException when the receiver is not a CIterable.
     */
    private val pointerIterator: Iterator<CPointer<UIntVarOf<UInt>>> = (receiver as CIterable<*>).array.arrayPointers(receiver.size)

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        return pointerIterator.next().pointed
    }
}
