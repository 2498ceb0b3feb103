/*
 * Adapts the receiver's FloatVarOf<Float> pointer iterator into an iterator over the variables it
 * points at.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.FloatVarOf

private class FloatVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator = receiver.pointerIterator<FloatVarOf<Float>>()

    override fun hasNext() = pointerIterator.hasNext()

    /**
     * Dereferences each pointer with pointed before returning it.
     */
    override fun next()  = pointerIterator.next().pointed

}
