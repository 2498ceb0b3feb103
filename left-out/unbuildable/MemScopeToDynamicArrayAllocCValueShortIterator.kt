/*
 * Exposes each element of a C array of short variables as a CVariable. The iterator keeps no index
 * of its own; progress lives entirely in the pointer iterator made from the receiver's array and
 * size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocCValueShortIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocCValueShortPointers(array, size) }
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<ShortVarOf<Short>> = pointerIterator.next()

        // Unwraps the pointer to its native address so it can be read back as a ShortVarOf.
        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<ShortVarOf<Short>>(ptr)

        return pointed!! as CVariable

    }

}
