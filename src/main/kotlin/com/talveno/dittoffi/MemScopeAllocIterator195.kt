package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.toNativePtr

// Walks the elements of a C array, yielding the variable each element pointer refers to.
class MemScopeAllocIterator195(receiver: CVariable) : Iterator<CVariable> {

    // The class of the elements, the type argument of the receiver's array pointer.
    private val elementClass: Class<*> = (receiver as CIterable<*>).elementClass()

    /**
     * The receiver must implement CIterable, or construction throws ClassCastException. Element
     * order and the end of iteration both come from its pointer iterator.
     */
    private val pointerIterator: Iterator<CPointer<*>> = (receiver as CIterable<*>).elementPointers(elementClass)

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable {
        val pointer = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        val pointed = if (ptr == nativeNullPtr) null else {
            val o = nativeMemUtils.unsafe.allocateInstance(elementClass) as NativePointed
            // The wrapper gets its address by setting rawPtr, not through a constructor.
            o.rawPtr = ptr
            o
        }
        // A null element pointer leaves pointed null, so next() throws rather than returning.
        return pointed!! as CVariable
    }
}
