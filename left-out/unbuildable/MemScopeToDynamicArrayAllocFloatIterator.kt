/*
 * Yields each element of a C array of float variables as a CVariable, delegating all iteration
 * state to one pointer iterator built from the receiver's array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocFloatIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator: Iterator<CPointer<FloatVarOf<Float>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocFloatPointers(array, size) }
    /**
     * With no state of its own, iteration ends exactly when the pointer iterator reports no more
     * elements.
     */
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<FloatVarOf<Float>> = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<FloatVarOf<Float>>(ptr)

        return pointed!! as CVariable

    }

}
