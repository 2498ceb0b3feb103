/*
 * Copies size native unsigned shorts into a signed ShortArray, reading each one at a 2-byte step
 * from the base address.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

internal object UShortPointerToShortArray :
    (CPointer<UShortVarOf<UShort>>, Int) -> ShortArray {
    override fun invoke(
        array: CPointer<UShortVarOf<UShort>>,
        size: Int,
    ): ShortArray {
        val arr = ShortArray(size)
        for (i in 0 until size) {
            // Each element is 2 bytes wide
            val struct =
                interpretCPointer<UShortVarOf<UShort>>(array.rawValue + (2L * i))!!
            // toShort keeps the low 16 bits, so 65535 is stored as -1 and 32768 as -32768.
            arr[i] = struct.pointed.value.toShort()
        }
        return arr
    }
}
