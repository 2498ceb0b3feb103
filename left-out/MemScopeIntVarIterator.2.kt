/*
 * Walks a CVariable as a series of int pointers and hands back the variable that each pointer
 * refers to.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeIntVarIterator(receiver: CVariable) : Iterator<CVariable> {

    /**
     * Built once at construction, so a receiver that is not a CIterable fails there with
     * ClassCastException.
     */
    private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> = intVarPointers(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
