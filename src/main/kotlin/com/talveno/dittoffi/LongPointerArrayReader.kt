/*
 * Copies size native 64-bit values into a new array viewed as unsigned.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.get

internal object LongPointerArrayReader : (CPointer<LongVarOf<Long>>, Int) -> ULongArray {
    override fun invoke(array: CPointer<LongVarOf<Long>>, size: Int): ULongArray {
        val ls = LongArray(size) { index ->
            array[index]
        }

        // Bits are kept, so -1L reads as ULong.MAX_VALUE.
        return ls.asULongArray()
    }
}
