/*
 * Reads a native int buffer one element at a time into an IntArray, then views that array as
 * unsigned without copying it.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

internal object IntPointerToUIntArray :
    (CPointer<IntVarOf<Int>>, Int) -> UIntArray {
    override fun invoke(
        array: CPointer<IntVarOf<Int>>,
        size: Int,
    ): UIntArray {
        val arr = IntArray(size)
        for (i in 0 until size) {
            // Each element is 4 bytes wide
            val struct =
                interpretCPointer<IntVarOf<Int>>(array.rawValue + (4L * i))!!
            arr[i] = struct.pointed.value
        }
        // The bits are kept, so a stored -1 reads as 4294967295u.
        return arr.asUIntArray()
    }
}
