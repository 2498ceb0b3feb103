/*
 * Turns each element pointer of a receiver that must be a CIterable of BooleanVarOf into a
 * BooleanVarOf instance aimed at that address and returned as T; the order and the end of
 * iteration follow the receiver's pointer iterator.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

class BooleanVectorAllocCValueIterator<T : CVariable>(receiver: T) :  Iterator<T> {
    private val pointerIterator: Iterator<CPointer<BooleanVarOf<Boolean>>>

    init {
        receiver as CIterable<BooleanVarOf<Boolean>>
        pointerIterator = receiver.pointerIterator()
    }

    override fun hasNext() = pointerIterator.hasNext()

    override fun next(): T {
        val pointer = pointerIterator.next()
        val ptr = pointer.rawValue
        // A null address yields null, so the !! below throws NullPointerException for that
        // element.
        val pointed = if (ptr == nativeNullPtr) null else {
            val res = nativeMemUtils.allocateInstance<BooleanVarOf<Boolean>>()
            res.rawPtr = ptr
            res
        }
        return pointed!! as T
    }
}
