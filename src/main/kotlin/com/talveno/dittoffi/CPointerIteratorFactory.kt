/*
 * Function object that builds a CPointerIterator from an array pointer and element count, passing
 * size before array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer

public object CPointerIteratorFactory : (CPointer<*>, Int) -> CPointerIterator {
    override fun invoke(array: CPointer<*>, size: Int): CPointerIterator {
        return CPointerIterator(size, array)
    }
}
