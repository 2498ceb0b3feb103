/*
 * Walks a C array of boolean variables, yielding each element as a CVariable. One pointer
 * iterator, built from the receiver's array and size, drives both hasNext and next, so it fixes
 * the count and order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocCValueBooleanIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Built once at construction, so a non-CIterable receiver throws ClassCastException
     * immediately.
     */
    private val pointerIterator: Iterator<CPointer<BooleanVarOf<Boolean>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocCValueBooleanPointers(array, size) }
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<BooleanVarOf<Boolean>> = pointerIterator.next()

        // Raw address of the element, reinterpreted below as a boolean variable.
        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<BooleanVarOf<Boolean>>(ptr)

        return pointed!! as CVariable

    }

}
