/*
 * Turns a receiver that is also a CIterable of UByte variables into an iterator of CVariable,
 * where each next call reads one element pointer and returns a UByteVarOf placed at that element's
 * address.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.toNativePtr

import kotlin.UByte

// Walks the elements of a C array, yielding the byte variable each element pointer refers to.
class MemScopeAllocUByteIterator96(receiver: CVariable) : Iterator<CVariable> {

    private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> =
        run { receiver as CIterable<UByteVarOf<UByte>>; receiver.pointerIterator() }

    override fun hasNext(): Boolean = pointerIterator.hasNext()

    override fun next(): CVariable {
        val pointer = pointerIterator.next()

        val ptr = pointer.value.toNativePtr()
        val pointed = if (ptr == nativeNullPtr) null else {
            // allocateInstance builds the object without running any constructor, and assigning
            // rawPtr then places it on the element's memory rather than on a copy.
            val o = nativeMemUtils.unsafe.allocateInstance(UByteVarOf::class.java)
                    as UByteVarOf<UByte>
            o.rawPtr = ptr
            o
        }
        return pointed!! as CVariable
    }
}
