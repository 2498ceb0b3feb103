package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer

object MapToPointersPointerIteratorFactory : (CPointer, Int) -> MapToPointersPointerIterator {

    /**
     * Arguments arrive as (array, size) and are passed on in the constructor's (size, array)
     * order.
     */
    override operator fun invoke(array: CPointer, size: Int): MapToPointersPointerIterator = MapToPointersPointerIterator(size, array)
}
