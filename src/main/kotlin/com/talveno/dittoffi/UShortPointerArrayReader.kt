/*
 * Copies size native unsigned 16-bit values into a new array of the same type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.get

internal object UShortPointerArrayReader : (CPointer<UShortVarOf<UShort>>, Int) -> UShortArray {
    override fun invoke(array: CPointer<UShortVarOf<UShort>>, size: Int): UShortArray {
        // toShort keeps the bits: 65535 stores as -1, and asUShortArray turns it back into 65535.
        val ss = ShortArray(size) { index ->
            array[index].toShort()
        }

        return ss.asUShortArray()
    }
}
