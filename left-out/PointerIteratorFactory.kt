/*
 * Creates a PointerIterator, taking the array first and the size second and passing them to the
 * constructor in reverse order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer

object PointerIteratorFactory : (CPointer, Int) -> PointerIterator {

    override operator fun invoke(array: CPointer, size: Int): PointerIterator = PointerIterator(size, array)
}
