package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

// Walks a C array of Int variables and yields the variable each pointer points to.
class IntVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Built once per instance, so walking the array again needs a new iterator.
     */
    private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> = run { receiver as CIterable<IntVarOf<Int>>; receiver.pointerIterator() }

    override fun hasNext() = pointerIterator.hasNext()

    /**
     * No end check of its own; past the end it fails as pointerIterator does.
     */
    override fun next(): CVariable = pointerIterator.next().pointed
}
