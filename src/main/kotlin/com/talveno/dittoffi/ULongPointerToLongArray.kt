/*
 * Copies size native unsigned longs into a signed LongArray, stepping 8 bytes per element from the
 * base address.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

@PublishedApi
internal object ULongPointerToLongArray :
    (CPointer<ULongVarOf<ULong>>, Int) -> LongArray {
    override fun invoke(
        array: CPointer<ULongVarOf<ULong>>,
        size: Int,
    ): LongArray {
        val arr = LongArray(size)
        for (i in 0 until size) {
            // Each element is 8 bytes wide
            val struct =
                interpretCPointer<ULongVarOf<ULong>>(array.rawValue + (8L * i))!!
            // toLong keeps the bits, so values above Long.MAX_VALUE turn negative: 2^64 - 1
            // becomes -1.
            arr[i] = struct.pointed.value.toLong()
        }
        return arr
    }
}
