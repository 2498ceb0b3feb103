/*
 * Iterates a C array of long variables and returns each element as a CVariable. A single pointer
 * iterator, produced once from the receiver's array and size, supplies every element in its order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocLongIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocLongPointers(array, size) }
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<LongVarOf<Long>> = pointerIterator.next()

        // Native address of the current element, which is reinterpreted below as a LongVarOf.
        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<LongVarOf<Long>>(ptr)

        return pointed!! as CVariable

    }

}
