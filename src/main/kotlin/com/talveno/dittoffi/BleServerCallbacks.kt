/*
 * Gives Kotlin access to a native struct of six function pointers: start_advertising,
 * stop_advertising, advertising_state, notify_to_central, read_l2cap_from_central and
 * send_l2cap_to_central. Each property works on the same memory through the jvm-package
 * BleServerCallbacks type. The getter unwraps and retypes the stored pointer, and the setter
 * retypes the new pointer and stores it. The set overloads copy a whole struct into this one. The
 * companion gives the size and alignment and builds a struct value from six pointers.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UByte

/**
 * Lists the six fields in the same order as the properties and the cValue builder parameters
 * below.
 */
@CNaturalStruct(
	"start_advertising",
	"stop_advertising",
	"advertising_state",
	"notify_to_central",
	"read_l2cap_from_central",
	"send_l2cap_to_central"
)
@DittoFfiDeclaration
class BleServerCallbacks(rawPtr: Long) : CStructVar(rawPtr) {
	/**
	 * Every callback takes an untyped pointer (CPointer<out CPointed>) as its first argument. This
	 * one also takes a UByteArray16 pointer and a DynamicArray of UByte and returns nothing.
	 */
	public var start_advertising: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>
		get() = (this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).start_advertising.unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).start_advertising = newValue.reinterpret()
		}

	/**
	 * Takes only the untyped first pointer, and stop_advertising below does too.
	 */
	public var stop_advertising: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>
		get() = (this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).stop_advertising.unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).stop_advertising = newValue.reinterpret()
		}

	/**
	 * Returns an OnlineState, not Unit, so the caller can read back the state.
	 */
	public var advertising_state: CPointer<CFunction<(CPointer<out CPointed>) -> OnlineState>>
		get() = (
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).advertising_state
		).unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).advertising_state =
				newValue.reinterpret()
		}

	/**
	 * This is the only callback with a BleDataType argument, placed before the UByteArray16
	 * pointer. It is also the only one that returns a struct by value (SendResult).
	 */
	public var notify_to_central: CPointer<CFunction<(CPointer<out CPointed>, BleDataType, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> CValue<SendResult>>>
		get() = (
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).notify_to_central
		).unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).notify_to_central =
				newValue.reinterpret()
		}

	/**
	 * Has the same argument list as start_advertising but returns an Int.
	 */
	public var read_l2cap_from_central: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Int>>
		get() = (
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).read_l2cap_from_central
		).unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).read_l2cap_from_central =
				newValue.reinterpret()
		}

	/**
	 * Has the same signature as read_l2cap_from_central.
	 */
	public var send_l2cap_to_central: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Int>>
		get() = (
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).send_l2cap_to_central
		).unwrap().reinterpret()
		set(newValue) {
			(this.reinterpret<com.talveno.dittoffi.jvm.BleServerCallbacks>()).send_l2cap_to_central =
				newValue.reinterpret()
		}

	// Copies the raw struct bytes of value into this struct.
	public fun set(value: BleServerCallbacks) {
		// Copies the function-pointer values byte for byte, so afterwards both structs point to
		// the same callbacks.
		this.copyMemory(sizeOf<BleServerCallbacks>().toInt(), value)
	}

	public fun set(value: CValue<BleServerCallbacks>) {
		// Inside useContents, this refers to the temporary copy of value, so the outer struct is
		// captured first.
		val self = this
		value.useContents {
			self.set(this)
		}
	}

	/**
	 * Dereferences the pointer and uses the struct overload, so the pointer must point to a valid
	 * struct.
	 */
	public fun set(value: CPointer<BleServerCallbacks>) {
		set(value.pointed)
	}

	/**
	 * Takes size and alignment from the jvm struct, so memory is laid out the way the property
	 * accessors expect.
	 */
	companion object : CStructVar.Type(com.talveno.dittoffi.jvm.BleServerCallbacks.size, com.talveno.dittoffi.jvm.BleServerCallbacks.align) {
		/**
		 * Returns a by-value struct that can be passed straight to native code.
		 */
		public fun cValue(
			start_advertising: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>,
			stop_advertising: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>,
			advertising_state: CPointer<CFunction<(CPointer<out CPointed>) -> OnlineState>>,
			notify_to_central: CPointer<CFunction<(CPointer<out CPointed>, BleDataType, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> CValue<SendResult>>>,
			read_l2cap_from_central: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Int>>,
			send_l2cap_to_central: CPointer<CFunction<(CPointer<out CPointed>, CPointer<UByteArray16>, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Int>>
		): CValue<BleServerCallbacks> = cValue<BleServerCallbacks> {
			// this is the struct under construction, so each assignment goes through a property
			// setter and the parameter of the same name supplies the value.
			this.start_advertising = start_advertising
			this.stop_advertising = stop_advertising
			this.advertising_state = advertising_state
			this.notify_to_central = notify_to_central
			this.read_l2cap_from_central = read_l2cap_from_central
			this.send_l2cap_to_central = send_l2cap_to_central
		}
	}
}
