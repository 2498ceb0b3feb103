/*
 * Adapts a receiver that must be a CIterable of ByteVarOf into an Iterator of T, allocating one
 * ByteVarOf per element pointer whose rawPtr is that element's address.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

class ByteVectorAllocCValueIterator<T : CVariable>(receiver: T) :  Iterator<T> {
    private val pointerIterator: Iterator<CPointer<ByteVarOf<Byte>>>

    init {
        // A receiver that is not a CIterable throws ClassCastException here, at construction; the
        // type argument is not checked at runtime.
        receiver as CIterable<ByteVarOf<Byte>>
        pointerIterator = receiver.pointerIterator()
    }

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): T {
        val pointer = pointerIterator.next()
        val ptr = pointer.rawValue
        val pointed = if (ptr == nativeNullPtr) null else {
            val res = nativeMemUtils.allocateInstance<ByteVarOf<Byte>>()
            res.rawPtr = ptr
            res
        }
        return pointed!! as T
    }
}
