/*
 * Creates a MapPointerIterator, passing size and array to the constructor in the order it expects.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object MapPointerIteratorFactory : (CPointer<CVariable>, Int) -> MapPointerIterator {

    override operator fun invoke(array: CPointer<CVariable>, size: Int): MapPointerIterator = MapPointerIterator(size, array)
}
