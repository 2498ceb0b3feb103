/*
 * Iterates over a C array of byte variables, returning each element as a CVariable. Every call to
 * hasNext or next forwards to the single pointer iterator derived from the receiver's array and
 * size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.toNativePtr

class MemScopeToDynamicArrayAllocCValueByteIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The cast and the conversion run at construction, so a receiver that is not a CIterable fails
     * there.
     */
    private val pointerIterator: Iterator<CPointer<ByteVarOf<Byte>>>  =
            with(receiver as CIterable<*>) { toDynamicArrayAllocCValueBytePointers(array, size) }
    override fun hasNext(): Boolean = pointerIterator.hasNext()

    // Views the next element pointer as the variable it points to; a null pointer fails.
    override fun next(): CVariable {
        val pointer: CPointer<ByteVarOf<Byte>> = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        val pointed: CPointed? = interpretNullablePointed<ByteVarOf<Byte>>(ptr)

        return pointed!! as CVariable

    }

}
