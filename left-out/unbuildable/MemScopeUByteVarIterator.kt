/*
 * Iterates a CVariable by building unsigned byte pointers from its array and size and
 * dereferencing them one by one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeUByteVarIterator(receiver: CVariable) : Iterator<CVariable> {

    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> = uByteVarPointers(
        (receiver as CIterable<*>).array,
        receiver.size,
    ).iterator()

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    /**
     * hasNext and next share this single pointer iterator, so each call moves one element forward
     * and the iterator cannot be rewound.
     */
    override fun next(): CVariable = pointerIterator.next().pointed
}
