/*
 * Turns the pointer iterator's addresses into the elements they point to. The receiver's array and
 * size are read only once, when the iterator is built.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed
import kotlin.UByte

internal class UByteArray15ElementIterator(receiver: CIterable<UByteVarOf<UByte>>) : Iterator<UByteVarOf<UByte>> {
    private val pointerIterator = PointerIteratorFactory(receiver.array, receiver.size)

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): UByteVarOf<UByte> = pointerIterator.next().pointed
}
