package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr

/**
 * Implementation of Iterator to get a list of allocated instances of CVariable.
 *
 * @param receiver is a CVariable that holds an array of elements.
 */
class ShortVectorAllocCValueIterator<T : CVariable>(receiver: T) :  Iterator<T> {
    private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>>

    init {
        receiver as CIterable<ShortVarOf<Short>>
        pointerIterator = receiver.pointerIterator()
    }

    override fun hasNext() = pointerIterator.hasNext()

    /**
     * Each call allocates a new wrapper bound to the next element's address; a null address throws
     * NullPointerException at the !! below.
     */
    override fun next(): T {
        val pointer = pointerIterator.next()
        val ptr = pointer.rawValue
        val pointed = if (ptr == nativeNullPtr) null else {
            val res = nativeMemUtils.allocateInstance<ShortVarOf<Short>>()
            res.rawPtr = ptr
            res
        }
        // Unchecked cast: T must be ShortVarOf<Short>.
        return pointed!! as T
    }
}
