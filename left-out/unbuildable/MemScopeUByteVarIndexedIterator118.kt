/*
 * Turns a CVariable into unsigned byte pointers through uByteVarPointersOfAlloc118, then yields
 * the variable each pointer refers to.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeUByteVarIndexedIterator118(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Filled once in the constructor; the cast to CIterable throws ClassCastException for any
     * other receiver, before any element is read.
     */
    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> = uByteVarPointersOfAlloc118(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
