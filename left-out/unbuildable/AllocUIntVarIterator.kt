/*
 * Iterates over a receiver that must also be a CIterable, getting pointers from
 * allocUIntVarPointers over its array and size and wrapping each address in a UIntVarOf. hasNext
 * defers to that pointer iterator, and each next call consumes exactly one pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.toNativePtr

class AllocUIntVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The receiver is cast to CIterable<*> here, so a receiver of any other type throws
     * ClassCastException at construction.
     */
    private val pointerIterator = allocUIntVarPointers(
        (receiver as CIterable<*>).array,
        (receiver as CIterable<*>).size,
    )

    override fun hasNext(): Boolean =
        pointerIterator.hasNext()

    override fun next(): CVariable {
        val pointer = pointerIterator.next()
        val ptr = pointer.value.toNativePtr()
        val pointed = if (ptr == nativeNullPtr) {
            null
        } else {
            // Wraps the raw address in a variable instance without running a constructor.
            val o = nativeMemUtils.unsafe.allocateInstance(UIntVarOf::class.java) as UIntVarOf<UInt>
            o.rawPtr = ptr
            o
        }
        return pointed!!
    }
}
