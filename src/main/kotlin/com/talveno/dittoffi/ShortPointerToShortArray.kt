/*
 * Copies size native shorts into a new ShortArray by computing each element's address from the
 * base pointer and reading it; a size of zero yields an empty array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

internal object ShortPointerToShortArray :
    (CPointer<ShortVarOf<Short>>, Int) -> ShortArray {
    override fun invoke(
        array: CPointer<ShortVarOf<Short>>,
        size: Int,
    ): ShortArray {
        val arr = ShortArray(size)
        for (i in 0 until size) {
            // Each element is 2 bytes wide
            val struct =
                interpretCPointer<ShortVarOf<Short>>(array.rawValue + (2L * i))!!
            arr[i] = struct.pointed.value
        }
        return arr
    }
}
