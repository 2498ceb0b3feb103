/*
 * Wraps a native struct that holds an environment pointer, a callback taking that environment and
 * a dittoffi_result_uint64 by value, and a free function taking the environment. Each property
 * reinterprets this memory as the matching struct in the jvm package and reads or writes the field
 * there, so both views share one block of memory. The set overloads copy a whole struct in, and
 * the companion builds by-value instances.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
class BoxDynFnMut1_void_dittoffi_result_uint64(rawPtr: Long) : CStructVar(rawPtr) {
	/**
	 * Unlike call and free, this is non-null, and the getter unwraps the stored pointer.
	 */
	var env_ptr: CPointer<out CPointed>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().env_ptr.unwrap()
		set(value) {
			return this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().let { it.env_ptr = value }
		}
	/**
	 * Null stays null; otherwise the pointer is reinterpreted between the typed function signature
	 * and the jvm field type.
	 */
	var call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?
		get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().call?.reinterpret()
		set(value) {
			return this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().let { it.call = value?.reinterpret() }
		}
	var free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
		get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().free?.reinterpret()
		set(value) {
			return this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64>().let { it.free = value?.reinterpret() }
		}

	fun set(value: CPointer<BoxDynFnMut1_void_dittoffi_result_uint64>) = set(value.pointed)
	/**
	 * Copies size bytes from value, overwriting all three fields, so both structs then hold the
	 * same env_ptr, call and free.
	 */
	fun set(value: BoxDynFnMut1_void_dittoffi_result_uint64) = this.copyMemory(size.toInt(), value)
	fun set(value: CValue<BoxDynFnMut1_void_dittoffi_result_uint64>) = value.useContents { this@BoxDynFnMut1_void_dittoffi_result_uint64.set(this) }

	/**
	 * Size and alignment come from the jvm struct, so allocations match the layout the accessors
	 * read through.
	 */
	companion object Companion : CStructVar.Type(size = com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64.size, align = com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_uint64.align) {
		/**
		 * Fills a fresh by-value struct through the property setters above.
		 */
		fun cValue(
			env_ptr: CPointer<out CPointed>,
			call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?,
			free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
		) = com.talveno.kotlinx.cinterop.cValue<BoxDynFnMut1_void_dittoffi_result_uint64> {
				this.env_ptr = env_ptr
				this.call = call
				this.free = free
			}
	}
}
