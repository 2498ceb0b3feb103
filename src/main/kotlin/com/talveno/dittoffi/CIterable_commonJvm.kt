package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

/**
 * Executes a block using array and size properties of a [CVariable] instance
 * that implements [CIterable].
 */
public inline fun <SELF, T, R> SELF.withArrayAndSize(
    block: (CPointer<T>, Int) -> R,
): R where SELF : CVariable, SELF : CIterable<T>, T : CVariable {
    // Being inline lets the block return from the caller. Array and size are read once from this
    // receiver.
    return this.run {
        block(array, size)
    }
}
