package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

/**
 * Implementation of Iterator to get a list of allocated instances of CVariable.
 *
 * @param receiver is a CVariable that holds an array of elements.
 */
class LongVectorAllocIterator<T : CVariable>(receiver: T) : Iterator<T> {
    private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>>
    init {
        receiver as CIterable<LongVarOf<Long>>
        pointerIterator = receiver.pointerIterator()

    }

     override fun hasNext(): Boolean {
        return pointerIterator.hasNext()
    }

     override fun next(): T {
         val pointer = pointerIterator.next()
         val ptr = pointer.rawValue
         // A null element address leaves pointed null, so the !! below makes next() throw
         // NullPointerException instead of returning a value.
         val pointed = if (ptr == nativeNullPtr) null else {
             val res = nativeMemUtils.allocateInstance<LongVarOf<Long>>()
             res.rawPtr = ptr
             res
         }
         // T must be LongVarOf<Long>; the cast is unchecked.
         return pointed!! as T
        }
}
