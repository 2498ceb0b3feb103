package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

// Walks the array of an iterable C value and yields each element as the variable it points to.
class UByteVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
	private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> = run {
		// Throws ClassCastException when the iterator is built if the receiver is not CIterable;
		// the cast also lets pointerIterator be called below.
		receiver as CIterable<UByteVarOf<UByte>>
		// Element type is unchecked here, so the receiver must hold UByte variables.
		@Suppress("UNCHECKED_CAST")
		receiver.pointerIterator() as Iterator<CPointer<UByteVarOf<UByte>>>
	}

	override fun hasNext(): Boolean {
		return pointerIterator.hasNext()
	}

	override fun next(): CVariable {
		return pointerIterator.next().pointed
	}
}
