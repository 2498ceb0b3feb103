/*
 * Reads size native unsigned ints at 4-byte steps from the base address, keeps their bit patterns
 * in an IntArray and returns it viewed as a UIntArray.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

internal object UIntPointerToUIntArray :
    (CPointer<UIntVarOf<UInt>>, Int) -> UIntArray {
    override fun invoke(
        array: CPointer<UIntVarOf<UInt>>,
        size: Int,
    ): UIntArray {
        val arr = IntArray(size)
        for (i in 0 until size) {
            // Each element is 4 bytes wide
            val struct =
                interpretCPointer<UIntVarOf<UInt>>(array.rawValue + (4L * i))!!
            // toInt keeps the bits, so 4294967295u is stored as -1 and reads back as 4294967295u
            // after asUIntArray.
            arr[i] = struct.pointed.value.toInt()
        }
        return arr.asUIntArray()
    }
}
