package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

// Walks the array of an iterable C value and yields each element as the variable it points to.
class IntVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
	private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> = run {
		// Throws ClassCastException when the iterator is built if the receiver is not CIterable;
		// the cast also lets pointerIterator be called below.
		receiver as CIterable<IntVarOf<Int>>
		// Element type is unchecked here, so the receiver must hold Int variables.
		@Suppress("UNCHECKED_CAST")
		receiver.pointerIterator() as Iterator<CPointer<IntVarOf<Int>>>
	}

	override fun hasNext(): Boolean {
		return pointerIterator.hasNext()
	}

	override fun next(): CVariable {
		return pointerIterator.next().pointed
	}
}
