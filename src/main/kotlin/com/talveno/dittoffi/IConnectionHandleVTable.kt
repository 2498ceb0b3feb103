/*
 * Gives Kotlin a typed view of a native table of three function pointers: release, retain and
 * cancel, each taking an erased pointer. The view sits at a raw address, and every field access
 * reinterprets that same address as the layout type in the jvm package. The companion builds a
 * by-value copy from three pointers. The three set overloads all end in one byte copy of the whole
 * struct into this one.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames = ["release_vptr", "retain_vptr", "cancel"])
@DittoFfiDeclaration
class IConnectionHandleVTable(rawPtr: Long) : CStructVar(rawPtr) {

	/**
	 * Size and alignment come from the jvm layout type, so memory allocated through this type
	 * matches what the accessors read.
	 */
	companion object :
		CStructVar.Type(size = com.talveno.dittoffi.jvm.IConnectionHandleVTable.size, align = com.talveno.dittoffi.jvm.IConnectionHandleVTable.align) {
		fun cValue(
			release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
			retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
			cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
		): CValue<com.talveno.dittoffi.IConnectionHandleVTable> = cValue {
			this.release_vptr = release_vptr
			this.retain_vptr = retain_vptr
			this.cancel = cancel
		}
	}

	/**
	 * Each getter reads the raw field through the jvm layout, unwraps it and reinterprets it as
	 * the typed function pointer; each setter reverses that.
	 */
	var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().release_vptr.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().release_vptr = value.reinterpret()
		}

	var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().retain_vptr.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().retain_vptr = value.reinterpret()
		}

	var cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().cancel.unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.IConnectionHandleVTable>().cancel = value.reinterpret()
		}

	fun set(value: com.talveno.dittoffi.IConnectionHandleVTable) {
		// Copies exactly the struct's size in bytes from value into this instance's memory.
		copyMemory(this, sizeOf<com.talveno.dittoffi.IConnectionHandleVTable>().toInt(), value)
	}

	fun set(value: CValue<com.talveno.dittoffi.IConnectionHandleVTable>) {
		// The copy has to happen inside useContents, because the contents exist only for the
		// duration of the block.
		value.useContents {
			this@IConnectionHandleVTable.set(this)
		}
	}

	fun set(value: CPointer<com.talveno.dittoffi.IConnectionHandleVTable>) {
		this.set(value.pointed)
	}
}
