/*
 * Copies size native 16-bit values into a new array viewed as unsigned.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.get

internal object ShortPointerArrayReader : (CPointer<ShortVarOf<Short>>, Int) -> UShortArray {
    override fun invoke(array: CPointer<ShortVarOf<Short>>, size: Int): UShortArray {
        // The pointer must hold at least size elements; nothing checks this.
        val ss = ShortArray(size) { index ->
            array[index]
        }

        return ss.asUShortArray()
    }
}
