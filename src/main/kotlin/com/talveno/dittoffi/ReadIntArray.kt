/*
 * Builds a new IntArray of length size, filling each slot from the matching index of a native int
 * pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.get

internal object ReadIntArray : (CPointer<IntVarOf<Int>>, Int) -> IntArray {
    override operator fun invoke(array: CPointer<IntVarOf<Int>>, size: Int): IntArray {
        return IntArray(size) { i -> 
            array[i]
        }
    }
}
