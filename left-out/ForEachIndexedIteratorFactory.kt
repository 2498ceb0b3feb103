/*
 * A stateless function object that makes a new pointer iterator over a C array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object `CIterableKt$forEachIndexed$$inlined$toList$1$1` :
    Function2<CPointer<CVariable>, Int, `CIterableKt$forEachIndexed$$inlined$toList$1$1$1`> {
    /**
     * Each call returns a separate iterator; the constructor takes size before array.
     */
    override fun invoke(array: CPointer<CVariable>, size: Int) =
        `CIterableKt$forEachIndexed$$inlined$toList$1$1$1`(size, array)
}
