/*
 * Copies size native booleans behind a C pointer into a new BooleanArray, element by element.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.get

internal object ReadBooleanArray : (CPointer<BooleanVarOf<Boolean>>, Int) -> BooleanArray {
    override operator fun invoke(array: CPointer<BooleanVarOf<Boolean>>, size: Int): BooleanArray {
        // A size of zero gives an empty array and never reads the pointer.
        return BooleanArray(size) { i -> 
            array[i]
        }
    }
}
