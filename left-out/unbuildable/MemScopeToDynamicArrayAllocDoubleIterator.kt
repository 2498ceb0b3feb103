/*
 * Steps through a C array of double variables, returning each element as a CVariable. The receiver
 * must be a CIterable, and its array and size feed a pointer iterator that hasNext and next share.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocDoubleIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Created eagerly, so a wrong receiver type throws ClassCastException from the constructor.
     */
    private val pointerIterator: Iterator<CPointer<DoubleVarOf<Double>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocDoublePointers(array, size) }
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<DoubleVarOf<Double>> = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<DoubleVarOf<Double>>(ptr)

        return pointed!! as CVariable

    }

}
