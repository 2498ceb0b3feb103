/*
 * Copies size native unsigned ints into a new signed IntArray.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.get

internal object ReadUIntArray : (CPointer<UIntVarOf<UInt>>, Int) -> IntArray {
    override operator fun invoke(array: CPointer<UIntVarOf<UInt>>, size: Int): IntArray {
        // Values above Int.MAX_VALUE wrap to negative, so 4294967295u becomes -1.
        return IntArray(size) { i -> 
            array[i].toInt()
        }
    }
}
