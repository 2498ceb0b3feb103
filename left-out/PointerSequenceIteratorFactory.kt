/*
 * A stateless function object that turns a base pointer and element count into a new pointer
 * iterator.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object `CIterableKt$asPointerSequence$$inlined$pointerIterator$1` :
    Function2<CPointer<CVariable>, Int, `CIterableKt$asPointerSequence$$inlined$pointerIterator$1$1`> {
    /**
     * Each call gives an independent iterator; the constructor takes size before array.
     */
    override fun invoke(array: CPointer<CVariable>, size: Int) =
        `CIterableKt$asPointerSequence$$inlined$pointerIterator$1$1`(size, array)
}
