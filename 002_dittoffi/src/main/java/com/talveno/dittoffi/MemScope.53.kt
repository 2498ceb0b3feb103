package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.zeroValue

public class MemScope : ArenaBase() {

	// Copies an IntArray into native memory owned by this scope as an unsigned dynamic array
	// and returns the filled struct by value.
	@JvmName(name = "toUnsignedDynamicArrayAllocCValue")
	public fun IntArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<UIntVarOf<UInt>>> {
		val arraySize: Int = size
		val memScope = com.talveno.kotlinx.cinterop.MemScope()
		try {
			val value: DynamicArray<UIntVarOf<UInt>> =
				zeroValue<DynamicArray<UIntVarOf<UInt>>>().placeTo(memScope.memScope).pointed
			// The element buffer comes from this scope, not the temporary one, so the returned
			// array pointer stays valid after the call.
			value.array = this@MemScope.alloc(sizeOf<UIntVarOf<UInt>>() * arraySize.toLong(), alignOf<UIntVarOf<UInt>>())
				.reinterpret<UIntVarOf<UInt>>().ptr
			value.size = arraySize
			val iter = value.iterator().asSequence().toList()
			for ((index, element) in iter.withIndex()) {
				// toUInt keeps the bits, so -1 is stored as 4294967295.
				val arr = this@toUnsignedDynamicArrayAllocCValue
				(element as UIntVarOf<UInt>).value = arr[index].toUInt()
			}
			// The struct is read out by value here, before the finally clears the temporary scope
			// holding it.
			return value.readValue()
		}
		finally {
			memScope.clearImpl()
		}
	}
}
