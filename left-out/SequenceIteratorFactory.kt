/*
 * A stateless function object that makes a new pointer iterator for a C array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object `CIterableKt$asSequence$$inlined$iterator$1$1` :
    Function2<CPointer<CVariable>, Int, `CIterableKt$asSequence$$inlined$iterator$1$1$1`> {
    /**
     * Arguments arrive as array then size, but the constructor takes size first.
     */
    override fun invoke(array: CPointer<CVariable>, size: Int) =
        `CIterableKt$asSequence$$inlined$iterator$1$1$1`(size, array)
}
