package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer

object MapNotNullPointerIteratorFactory : (CPointer, Int) -> MapNotNullPointerIterator {

    /**
     * Arguments arrive as (array, size) and are passed on in the constructor's (size, array)
     * order.
     */
    override operator fun invoke(array: CPointer, size: Int): MapNotNullPointerIterator {
        return MapNotNullPointerIterator(size, array)
    }
}
