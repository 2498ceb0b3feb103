/*
 * Builds a MapToPointersPointerIterator, reordering the (array, size) arguments into the
 * constructor's (size, array) order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object MapToPointersPointerIteratorFactory : (CPointer<CVariable>, Int) -> MapToPointersPointerIterator {

    override operator fun invoke(array: CPointer<CVariable>, size: Int): MapToPointersPointerIterator = MapToPointersPointerIterator(size, array)
}
