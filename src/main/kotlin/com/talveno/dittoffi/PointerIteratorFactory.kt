/*
 * Gives a function-typed singleton that builds a PointerIterator, swapping the (array, size)
 * arguments into the constructor's (size, array) order.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import kotlin.UByte

internal object PointerIteratorFactory: (CPointer<UByteVarOf<UByte>>, Int) -> PointerIterator {
    override fun invoke(array: CPointer<UByteVarOf<UByte>>, size: Int): PointerIterator =
        PointerIterator(size, array)
}
