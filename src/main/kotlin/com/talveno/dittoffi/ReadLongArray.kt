/*
 * Copies size native longs from a C pointer into a new LongArray.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.get

/**
 * PublishedApi lets public inline functions reference this internal object.
 */
@PublishedApi
internal object ReadLongArray : (CPointer<LongVarOf<Long>>, Int) -> LongArray {
    override operator fun invoke(array: CPointer<LongVarOf<Long>>, size: Int): LongArray {
        return LongArray(size) { i -> 
            array[i]
        }
    }
}
