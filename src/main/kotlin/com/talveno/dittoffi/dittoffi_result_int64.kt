/*
 * Wraps a native result struct with an error pointer and a 64-bit success value so Kotlin can
 * read, write and copy it in place. Field accessors and the companion's size and alignment come
 * from a JVM-side struct over the same memory, and cValue builds standalone values.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

@DittoFfiDeclaration
@CNaturalStruct(
	fieldNames = ["error", "success"]
)
public class dittoffi_result_int64(rawPtr: NativePtr) : CStructVar(rawPtr) {
	// Field access goes through the JVM-side struct that shares this memory.
	public var error: CPointer<dittoffi_error>?
		inline get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_int64>().error?.reinterpret()
		inline set(value) { reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_int64>().error = value?.reinterpret() }
	
	public var success: Long
		inline get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_int64>().success
		inline set(value) { reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_int64>().success = value }
	
	/**
	 * Copies the struct's full byte size from value into this memory, replacing both fields at
	 * once.
	 */
	public fun set(value: dittoffi_result_int64) {
		copyMemory(this, sizeOf<dittoffi_result_int64>().toInt(), value)
	}
	
	/**
	 * The value is first placed in scoped temporary memory because copying needs an address; that
	 * memory is freed when memScoped returns.
	 */
	public fun set(value: CValue<dittoffi_result_int64>) {
		memScoped {
			this@dittoffi_result_int64.set(value.placeTo(this).pointed)
		}
	}
	
	public fun set(`value`: CPointer<dittoffi_result_int64>) {
		this.set(value.pointed)
	}
	
	public companion object : CStructVar.Type(
		com.talveno.dittoffi.jvm.dittoffi_result_int64.size,
		com.talveno.dittoffi.jvm.dittoffi_result_int64.align
	) {
		/**
		 * Starts from zeroed memory of the struct's size and alignment, sets both fields on a
		 * placed copy, then reads it back as a CValue.
		 */
		public inline fun cValue(error: CPointer<dittoffi_error>?, success: Long): CValue<dittoffi_result_int64> {
			val ret = ZeroValue<dittoffi_result_int64>(sizeOf<dittoffi_result_int64>().toInt(), alignOf<dittoffi_result_int64>(
					))
			return memScoped {
					val p = ret.placeTo(this).pointed
					p.error = error
					p.success = success
					p.readValue()
			}
		}
	}
}
