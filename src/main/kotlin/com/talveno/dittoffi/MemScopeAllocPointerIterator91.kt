/*
 * Turns a receiver that is also a CIterable of pointer variables into an iterator of CVariable:
 * the constructor takes the receiver's element pointer iterator, hasNext defers to it, and each
 * next call wraps the following element address in a new CPointerVarOf.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.toNativePtr

// Walks the elements of a C array, yielding the pointer variable each element pointer refers to.
class MemScopeAllocPointerIterator91(receiver: CVariable) : Iterator<CVariable> {

    private val pointerIterator: Iterator<CPointer<CPointerVarOf<CPointer<out CPointed>>>> =
        run { receiver as CIterable<CPointerVarOf<CPointer<out CPointed>>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable {
        val pointer = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        // A null element address leaves pointed null, so the !! below throws NullPointerException
        // rather than returning a variable.
        val pointed = if (ptr == nativeNullPtr) null else {
            val o = nativeMemUtils.unsafe.allocateInstance(CPointerVarOf::class.java)
                    as CPointerVarOf<CPointer<out CPointed>>
            o.rawPtr = ptr
            o
        }
        return pointed!! as CVariable
    }
}
