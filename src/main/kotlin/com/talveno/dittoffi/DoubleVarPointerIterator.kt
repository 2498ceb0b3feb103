package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.pointed

// Walks the array of an iterable C value and yields each element as the variable it points to.
class DoubleVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
	private val pointerIterator: Iterator<CPointer<DoubleVarOf<Double>>> = run {
		// Throws ClassCastException when the iterator is built if the receiver is not CIterable;
		// the cast also lets pointerIterator be called below.
		receiver as CIterable<DoubleVarOf<Double>>
		// Element type is unchecked here, so the receiver must hold Double variables.
		@Suppress("UNCHECKED_CAST")
		receiver.pointerIterator() as Iterator<CPointer<DoubleVarOf<Double>>>
	}

	override fun hasNext(): Boolean {
		return pointerIterator.hasNext()
	}

	override fun next(): CVariable {
		return pointerIterator.next().pointed
	}
}
