/*
 * Creates a SpecialPointerIterator from an array and a size, passing them to the constructor in
 * reverse order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object SpecialPointerIteratorFactory : (CPointer<CVariable>, Int) -> SpecialPointerIterator {

    override operator fun invoke(array: CPointer<CVariable>, size: Int): SpecialPointerIterator = SpecialPointerIterator(size, array)
}
