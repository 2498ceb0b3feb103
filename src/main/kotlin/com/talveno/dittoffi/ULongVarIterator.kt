package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.pointed

// Walks a C array of ULong variables and yields the variable each pointer points to.
class ULongVarIterator(receiver: CVariable) : Iterator<CVariable> {
    /**
     * Built once per instance, so walking the array again needs a new iterator.
     */
    private val pointerIterator: Iterator<CPointer<ULongVarOf<ULong>>> = run { receiver as CIterable<ULongVarOf<ULong>>; receiver.pointerIterator() }

    override fun hasNext() = pointerIterator.hasNext()

    /**
     * No end check of its own; past the end it fails as pointerIterator does.
     */
    override fun next(): CVariable = pointerIterator.next().pointed
}
