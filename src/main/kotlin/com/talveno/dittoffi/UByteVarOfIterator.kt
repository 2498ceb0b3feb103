/*
 * Iterates the elements of any CIterable of unsigned bytes by walking its size and array through a
 * PointerArrayIterator and dereferencing each pointer it returns.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

class UByteVarOfIterator(
    receiver: CIterable<UByteVarOf<UByte>>
) : Iterator<UByteVarOf<UByte>> {
    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> = PointerArrayIterator(receiver.size, receiver.array)

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): UByteVarOf<UByte> {
        return pointerIterator.next().pointed
    }
}
