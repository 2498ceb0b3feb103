/*
 * A stateless function object that builds a new pointer iterator for a C array.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

object `CIterableKt$forEach$$inlined$iterator$1$1` :
    Function2<CPointer<CVariable>, Int, `CIterableKt$forEach$$inlined$iterator$1$1$1`> {
    /**
     * Arguments arrive as array then size, but the constructor takes size first.
     */
    override fun invoke(array: CPointer<CVariable>, size: Int) =
        `CIterableKt$forEach$$inlined$iterator$1$1$1`(size, array)
}
