/*
 * Function object that builds a CIterableSequence from an array pointer and element count, passing
 * size before array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer

public object CIterableSequenceFactory : (CPointer<*>, Int) -> CIterableSequence {
    override fun invoke(array: CPointer<*>, size: Int): CIterableSequence {
        return CIterableSequence(size, array)
    }
}
