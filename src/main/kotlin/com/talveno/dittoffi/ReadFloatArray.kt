/*
 * Copies size floats behind a C pointer into a new FloatArray, reading each index from 0 to size
 * minus one.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.get

internal object ReadFloatArray : (CPointer<FloatVarOf<Float>>, Int) -> FloatArray {
    override operator fun invoke(array: CPointer<FloatVarOf<Float>>, size: Int): FloatArray {
        return FloatArray(size) { i -> 
            array[i]
        }
    }
}
