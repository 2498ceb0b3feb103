/*
 * Applies the same delegation to Int elements: hasNext and next forward to a pointer iterator
 * obtained once, at construction.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

class MemScopeIntVarIterator(receiver: CVariable) : Iterator<CVariable> {
    private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> = run { receiver as CIterable<IntVarOf<Int>>; receiver.pointerIterator() }

    override fun hasNext() : Boolean {
        return pointerIterator.hasNext()
    }

    override fun next(): CVariable {
        // next turns each pointer into its pointed variable and widens the IntVarOf to CVariable
        // for callers.
        return pointerIterator.next().pointed
    }
}
