/*
 * Describes a table of five native function pointers taken by a send handle: release, retain,
 * cancel, poll and a change-callback setter. Each property reinterprets this struct's address as
 * the JVM binding struct and reads or writes the same-named field there, so both views share one
 * block of memory. The set overloads fill the whole table from another instance, a CValue or a
 * pointer, and the companion builds a fully populated CValue.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Kotlin view of the native `ISendHandle` vtable. Every field is read and written
 * through the JVM binding struct laid out at the same address.
 */
@CNaturalStruct(
	fieldNames = [
		"release_vptr",
		"retain_vptr",
		"cancel",
		"poll",
		"set_on_change"
	]
)
@DittoFfiDeclaration
class ISendHandleVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
	/**
	 * The getter unwraps the binding's stored pointer and reinterprets it to the typed function
	 * pointer, and the setter reinterprets it back; the cast itself does not check the function
	 * signature.
	 */
	var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().release_vptr.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().release_vptr = value.reinterpret()
		}

	var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().retain_vptr.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().retain_vptr = value.reinterpret()
		}

	/**
	 * Cancel returns a CancellationResult_Layout by value, as a CValue, not through a pointer.
	 */
	var cancel: CPointer<CFunction<(CPointer<Erased>) -> CValue<CancellationResult_Layout>>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().cancel.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().cancel = value.reinterpret()
		}

	var poll: CPointer<CFunction<(CPointer<Erased>) -> SendStatus>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().poll.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().poll = value.reinterpret()
		}

	/**
	 * The change callback is passed by value as a boxed Fn-style struct together with a Boolean
	 * flag.
	 */
	var set_on_change: CPointer<CFunction<(CPointer<Erased>, CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().set_on_change.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ISendHandleVTable>().set_on_change = value.reinterpret()
		}

	/**
	 * copyMemory receives this, the struct's byte size from sizeOf and value, so all five pointers
	 * are covered in a single call.
	 */
	fun set(value: ISendHandleVTable) = copyMemory(this@ISendHandleVTable, sizeOf<ISendHandleVTable>().toInt(), value)

	fun set(value: CValue<ISendHandleVTable>) {
		// useContents exposes the CValue's contents as a struct, which is then handed to the
		// instance overload above.
		value.useContents {
			this@ISendHandleVTable.set(this)
		}
	}

	/**
	 * Dereferences the pointer and reuses the instance overload.
	 */
	fun set(value: CPointer<ISendHandleVTable>) {
		return set(value.pointed)
	}

	/**
	 * The size and alignment come from the JVM binding struct, so allocations match the layout
	 * that the accessors reinterpret.
	 */
	companion object : CStructVar.Type(
		com.talveno.dittoffi.jvm.ISendHandleVTable.size,
		com.talveno.dittoffi.jvm.ISendHandleVTable.align
	) {
		/**
		 * Assigns all five fields through the property setters, so the resulting value has every
		 * slot set.
		 */
		fun cValue(
			release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
			retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
			cancel: CPointer<CFunction<(CPointer<Erased>) -> CValue<CancellationResult_Layout>>>,
			poll: CPointer<CFunction<(CPointer<Erased>) -> SendStatus>>,
			set_on_change: CPointer<CFunction<(CPointer<Erased>, CValue<BoxDynFnMut1_void_SendStatus>, Boolean) -> Unit>>
		): CValue<ISendHandleVTable> = cValue<ISendHandleVTable> {
			this.release_vptr = release_vptr
			this.retain_vptr = retain_vptr
			this.cancel = cancel
			this.poll = poll
			this.set_on_change = set_on_change
		}
	}
}
