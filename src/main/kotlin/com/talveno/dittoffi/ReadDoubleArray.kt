/*
 * Copies size doubles behind a C pointer into a new DoubleArray, reading each index from 0 to size
 * minus one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.get

internal object ReadDoubleArray : (CPointer<DoubleVarOf<Double>>, Int) -> DoubleArray {
    override operator fun invoke(array: CPointer<DoubleVarOf<Double>>, size: Int): DoubleArray {
        return DoubleArray(size) { i -> 
            array[i]
        }
    }
}
