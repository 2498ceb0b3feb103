/*
 * Wraps a native struct that pairs an environment pointer with call, release and an optional
 * retain function pointer, each taking that environment pointer and returning nothing. Reads and
 * writes go through the JVM-side struct at the same address, which also supplies the size and
 * alignment. The companion builds whole values, and the set overloads copy the full struct in from
 * another struct, a pointer or a value.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.pointed

@CNaturalStruct(
	"env_ptr",
	"call",
	"release",
	"retain",
)
@DittoFfiDeclaration
class ArcDynFn0_void(rawPtr: Long) : CStructVar(rawPtr) {
	/**
	 * Size and alignment come from the JVM-side view, so both views of the same address agree on
	 * the layout.
	 */
	companion object : CStructVar.Type(
		size = com.talveno.dittoffi.jvm.ArcDynFn0_void.size,
		align = com.talveno.dittoffi.jvm.ArcDynFn0_void.align,
	) {
		/**
		 * Only retain may be null; the other three fields must be given.
		 */
		fun cValue(
			env_ptr: CPointer<out CPointed>,
			call: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>,
			release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>,
			retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
		): CValue<ArcDynFn0_void> {
			return cValue<ArcDynFn0_void> {
				this.env_ptr = env_ptr
				this.call = call
				this.release = release
				this.retain = retain
			}
		}
	}

	// Fields are accessed through the JVM-side struct view at the same address.
	var env_ptr: CPointer<out CPointed>
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().env_ptr.unwrap()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().env_ptr = value
		}

	/**
	 * The getter unwraps the stored pointer and reinterprets it to the typed function pointer, and
	 * the setter converts it back.
	 */
	var call: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>
		get() = (
				this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().call
		).unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().call = value.reinterpret()
		}

	var release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>
		get() = (
				this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().release
		).unwrap().reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().release = value.reinterpret()
		}

	/**
	 * A null retain stays null both ways, because the safe call skips the conversion.
	 */
	var retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
		get() = this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().retain?.reinterpret()
		set(value) {
			this.reinterpret<com.talveno.dittoffi.jvm.ArcDynFn0_void>().retain = value?.reinterpret()
		}

	fun set(value: ArcDynFn0_void) {
		// Overwrites all four fields at once with a byte copy of sizeOf<ArcDynFn0_void>() bytes.
		copyMemory(this, sizeOf<ArcDynFn0_void>().toInt(), value)
	}

	fun set(value: CValue<ArcDynFn0_void>) {
		// The value is placed in scratch memory that lasts only for this block, and the copy
		// finishes before that memory is freed.
		memScoped {
			this@ArcDynFn0_void.set(value.placeTo(this).pointed)
		}
	}

	fun set(value: CPointer<ArcDynFn0_void>) {
		set(value.pointed)
	}
}
