/*
 * Exposes a native struct of eight function-pointer fields as a Kotlin CStructVar over a raw
 * address. Each property reads and writes through the jvm-package struct laid over that same
 * address, so assignments change the native memory directly and are not made to a Kotlin-side
 * copy. The set overloads replace every field at once by copying bytes from another instance, from
 * a by-value CValue or from a pointer. The companion object takes its size and alignment from the
 * jvm struct and builds by-value instances with cValue.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UByte

/**
 * The eight names match the property names one to one and in the same order.
 */
@CNaturalStruct(fieldNames = ["start_scanning", "stop_scanning", "scanning_state", "connect_peripheral", "disconnect_peripheral", "write_to_peripheral", "read_l2cap_from_peripheral", "send_l2cap_to_peripheral"])
@DittoFfiDeclaration
public class BleClientCallbacks(rawPtr:Long) : CStructVar(rawPtr) {

    // The same memory viewed as the JVM-side struct that owns the fields.
    private val callbacks get() = interpretPointed<com.talveno.dittoffi.jvm.BleClientCallbacks>(this.rawPtr)

    /**
     * The getter unwraps the jvm field and reinterprets it to this precise function type. The
     * setter reinterprets it back. Only the static type of the pointer changes, not the address.
     */
    public var start_scanning: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Unit>>
        get() = callbacks.start_scanning.unwrap().reinterpret()
        set(value) {callbacks.start_scanning = value.reinterpret()}
    
    /**
     * Every callback in this struct takes the same opaque pointer as its first parameter.
     * stop_scanning and scanning_state take nothing else.
     */
    public var stop_scanning: CPointer<CFunction<(CPointer<out CPointed>)->Unit>>
        get() = callbacks.stop_scanning.unwrap().reinterpret()
        set(value) {callbacks.stop_scanning = value.reinterpret()}
    
    public var scanning_state: CPointer<CFunction<(CPointer<out CPointed>)->OnlineState>>
        get() = callbacks.scanning_state.unwrap().reinterpret()
        set(value) {callbacks.scanning_state = value.reinterpret()}
    
    public var connect_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>)->Unit>>
        get() = callbacks.connect_peripheral.unwrap().reinterpret()
        set(value) {callbacks.connect_peripheral = value.reinterpret()}
    
    public var disconnect_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>)->Unit>>
        get() = callbacks.disconnect_peripheral.unwrap().reinterpret()
        set(value) {callbacks.disconnect_peripheral = value.reinterpret()}
    
    /**
     * write_to_peripheral is the only callback that takes a BleDataType and returns a struct by
     * value. The two l2cap callbacks return Int.
     */
    public var write_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>,BleDataType,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->CValue<SendResult>>>
        get() = callbacks.write_to_peripheral.unwrap().reinterpret()
        set(value) {callbacks.write_to_peripheral = value.reinterpret()}
    
    public var read_l2cap_from_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Int>>
        get() = callbacks.read_l2cap_from_peripheral.unwrap().reinterpret()
        set(value) {callbacks.read_l2cap_from_peripheral = value.reinterpret()}
    
    public var send_l2cap_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Int>>
        get() = callbacks.send_l2cap_to_peripheral.unwrap().reinterpret()
        set(value) {callbacks.send_l2cap_to_peripheral = value.reinterpret()}
    /**
     * Copies sizeOf<BleClientCallbacks>() bytes from value's memory into this one. That size comes
     * from the companion's jvm struct, so all eight pointers are overwritten together.
     */
    public fun set(value: BleClientCallbacks) {
        copyMemory(this, sizeOf<BleClientCallbacks>().toInt(), value)
    }
    /**
     * useContents exposes the CValue's bytes as a temporary struct. Those bytes are copied into
     * this struct inside the block, so the temporary does not need to outlive it.
     */
    public fun set(value: CValue<BleClientCallbacks>) {
        value.useContents {
            this@BleClientCallbacks.set(this)
        }
    }
    /**
     * Dereferences the pointer and delegates to the struct overload, so the copy reads whatever
     * memory the pointer addresses.
     */
    public fun set(value: CPointer<BleClientCallbacks>) {
        set(value.pointed)
    }

    /**
     * Allocation and the byte copy in set both use the jvm struct's size and alignment, which
     * keeps them on the same layout the accessors read.
     */
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BleClientCallbacks.`size`,
        com.talveno.dittoffi.jvm.BleClientCallbacks.`align`
    ) {
        public fun cValue(
            start_scanning: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Unit>>,
            stop_scanning: CPointer<CFunction<(CPointer<out CPointed>)->Unit>>,
            scanning_state: CPointer<CFunction<(CPointer<out CPointed>)->OnlineState>>,
            connect_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>)->Unit>>,
            disconnect_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>)->Unit>>,
            write_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>,BleDataType,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->CValue<SendResult>>>,
            read_l2cap_from_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Int>>,
            send_l2cap_to_peripheral: CPointer<CFunction<(CPointer<out CPointed>,CPointer<UByteArray16>,CValue<DynamicArray<UByteVarOf<UByte>>>)->Int>>
        ): CValue<BleClientCallbacks> {
            // The value is filled through the property setters, so each argument goes through the
            // same reinterpret as a direct assignment. Every field must be supplied.
            return com.talveno.kotlinx.cinterop.cValue<BleClientCallbacks> {
                this.start_scanning = start_scanning
                this.stop_scanning = stop_scanning
                this.scanning_state = scanning_state
                this.connect_peripheral = connect_peripheral
                this.disconnect_peripheral = disconnect_peripheral
                this.write_to_peripheral = write_to_peripheral
                this.read_l2cap_from_peripheral = read_l2cap_from_peripheral
                this.send_l2cap_to_peripheral = send_l2cap_to_peripheral
            }
        }
    }
}
