/*
 * Yields each element of a CIterable receiver as a CVariable, by taking the pointed value of each
 * Int pointer from intVarPointers over its array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

class IntVarPointerIterator2(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The receiver is cast twice, so a receiver that is not a CIterable fails at construction.
     */
    private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> =
        intVarPointers((receiver as CIterable<*>).array, (receiver as CIterable<*>).size)

    override fun hasNext() = pointerIterator.hasNext()
    override fun next(): CVariable = pointerIterator.next().pointed
}
