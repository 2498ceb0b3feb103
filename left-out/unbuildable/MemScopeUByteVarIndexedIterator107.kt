/*
 * Walks a CVariable as unsigned byte pointers from uByteVarPointersOfAlloc107 and returns the
 * variable behind each one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeUByteVarIndexedIterator107(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The pointers are fetched once, when the object is built, from the receiver's array and size;
     * a receiver that is not a CIterable throws ClassCastException.
     */
    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> = uByteVarPointersOfAlloc107(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable = pointerIterator.next().pointed
}
