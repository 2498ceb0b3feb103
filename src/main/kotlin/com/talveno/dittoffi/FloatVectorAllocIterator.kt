/*
 * Yields, for each element pointer of a receiver that must be a CIterable of FloatVarOf, a newly
 * allocated FloatVarOf whose rawPtr holds that element's address.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

class FloatVectorAllocIterator<T : CVariable>(receiver: T) : Iterator<T> {

    private val pointerIterator: Iterator<CPointer<FloatVarOf<Float>>>
    init {
        receiver as CIterable<FloatVarOf<Float>>
        pointerIterator = receiver.pointerIterator()
    }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): T {
        val pointer = pointerIterator.next()
        val ptr = pointer.rawValue
        val pointed = if (ptr == nativeNullPtr) null else {
            val res = nativeMemUtils.allocateInstance<FloatVarOf<Float>>()
            res.rawPtr = ptr
            res
        }
        // Because T is erased, this cast is not checked against T; a mismatch surfaces only where
        // the caller uses the value as T.
        return pointed!! as T
    }
}
