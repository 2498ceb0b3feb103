package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.typeOf

import kotlin.UByte
import kotlin.Unit

// Allocation helpers that build typed native arrays inside this scope and return pointers to them.
class MemScope : ArenaBase() {

	@Suppress("UNCHECKED_CAST")
	inline fun Collection<CPointerVarOf<CPointer<out CPointed>>>.toOpaquePointerArray2AllocPointer(): CPointer<OpaquePointerArray2> {
		// More than 2 elements would write past the two-slot array. With fewer elements, the
		// remaining slots are not written.
		if (this.size > 2) throw IllegalArgumentException("Kotlin collection has ${this.size} elements. Target array can contain only 2.")
		// This is the byte stride between slots, so element 1 is copied to the offset typeSize.
		val typeSize = typeOf<CPointerVarOf<CPointer<out CPointed>>>().size.toInt()
		return alloc<OpaquePointerArray2>().also { target ->
			// Copy each element into its slot of the fixed-size array
			forEachIndexed { index, element ->
				copyMemory(target.array.unsafePlus(typeSize * index).pointed, typeSize, element)
			}
		}.ptr
	}

	@Suppress("UNCHECKED_CAST")
	inline fun UByteArray8.Companion.alloc(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): UByteArray8 {
		return alloc<UByteArray8>().also{
			// init runs once for each of the 8 elements, with that element's index and storage.
			it.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
		}
	}

	@Suppress("UNCHECKED_CAST")
	inline fun UByteArray8.Companion.allocPointer(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): CPointer<UByteArray8> {
		// This fills the array the same way as alloc, but returns a pointer into memory owned by
		// this scope.
		return alloc<UByteArray8>().also{
			it.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
		}.ptr
	}
}
