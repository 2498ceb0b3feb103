/*
 * Adapts the receiver's LongVarOf<Long> pointer iterator into an iterator over the variables it
 * points at.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf

private class LongVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator = receiver.pointerIterator<LongVarOf<Long>>()

    override fun hasNext() = pointerIterator.hasNext()

    /**
     * Dereferences each pointer with pointed before returning it.
     */
    override fun next()  = pointerIterator.next().pointed

}
