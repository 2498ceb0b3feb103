/*
 * Iterates over a receiver that must also be a CIterable, getting pointers from
 * allocUShortVarPointers over its array and size and wrapping each address in a UShortVarOf.
 * hasNext defers to that pointer iterator, and each next call consumes exactly one pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.toNativePtr

class AllocUShortVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * The receiver is cast to CIterable<*> here, so a receiver of any other type throws
     * ClassCastException at construction.
     */
    private val pointerIterator = allocUShortVarPointers(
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
            val o = nativeMemUtils.unsafe.allocateInstance(UShortVarOf::class.java) as UShortVarOf<UShort>
            o.rawPtr = ptr
            o
        }
        return pointed!!
    }
}
