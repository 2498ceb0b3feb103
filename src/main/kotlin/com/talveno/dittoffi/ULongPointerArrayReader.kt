/*
 * Copies size native unsigned 64-bit values into a new array of the same type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.get

internal object ULongPointerArrayReader : (CPointer<ULongVarOf<ULong>>, Int) -> ULongArray {
    override fun invoke(array: CPointer<ULongVarOf<ULong>>, size: Int): ULongArray {
        // toLong keeps the bits, so ULong.MAX_VALUE stores as -1L and reads back unchanged.
        val ls = LongArray(size) { index ->
            array[index].toLong()
        }

        return ls.asULongArray()
    }
}
