package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

/**
 * Implementation of Iterator to get a list of allocated instances of CVariable.
 *
 * @param receiver is a CVariable that holds an array of elements.
 */
class DoubleVectorAllocIterator<T : CVariable>(receiver: T) :
    Iterator<T> {

    private val pointerIterator: Iterator<CPointer<DoubleVarOf<Double>>>
    init {
        receiver as CIterable<DoubleVarOf<Double>>
        pointerIterator = receiver.pointerIterator()
    }

    override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

    /**
     * Elements come in the order and number pointerIterator yields; a null element address makes
     * this throw NullPointerException through the !! below.
     */
    override fun next(): T {
        val pointer = pointerIterator.next()
        val ptr = pointer.rawValue
        val pointed = if (ptr == nativeNullPtr) null else {
            val res = nativeMemUtils.allocateInstance<DoubleVarOf<Double>>()
            res.rawPtr = ptr
            res
        }
        // The cast is unchecked, so T must match DoubleVarOf<Double>.
        return pointed!! as T
    }
}
