package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Native memory scope with allocation helpers that create the BLE callback and
// send-result structs, and their pointer variants.
@Suppress("RedundantVisibilityModifier")
public class MemScope : ArenaBase() {

    /**
     * Returns this scope itself, so code running with a `MemScope` receiver can pass the scope on
     * by name.
     */
    public val memScope: MemScope
        get() = this

    /**
     * The value is copied into memory owned by this scope, so the returned pointer is only valid
     * until the scope is cleared. Don't keep it past that or hand it to native code that stores it
     * longer.
     */
    public val <T : CVariable> CValues<T>.ptr: CPointer<T>
        get() = this.getPointer(this@MemScope)

    // Allocates the struct in this scope and fills in its fields.
    public fun SendResult.Companion.alloc(
        accepted: Boolean,
        wait_for_ready: Boolean
    ): SendResult = alloc<SendResult> {
        // Both flags are written explicitly, so the result never depends on whatever the arena
        // memory held before.
        this.accepted = accepted
        this.wait_for_ready = wait_for_ready
    }

    /**
     * Here `.ptr` is the pointer of the struct just allocated in this scope, not a fresh copy. It
     * points at the same memory as the `alloc` result and is freed together with the scope.
     */
    public fun SendResult.Companion.allocPointer(
        accepted: Boolean,
        wait_for_ready: Boolean
    ): CPointer<SendResult> = alloc(
            accepted,
            wait_for_ready
    ).ptr

    // Allocates the struct in this scope and fills in its fields.
    public fun BleClientCallbacks.Companion.alloc(
        start_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        scanning_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        connect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        disconnect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        write_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): BleClientCallbacks = alloc<BleClientCallbacks> {
        // Every parameter is a non-null function pointer and all are assigned before the struct is
        // returned, so the struct never leaves this method with an unset callback. Adding a field
        // to the struct means adding a parameter and an assignment here, or that field stays
        // unset.
        this.start_scanning = start_scanning
        this.stop_scanning = stop_scanning
        this.scanning_state = scanning_state
        this.connect_peripheral = connect_peripheral
        this.disconnect_peripheral = disconnect_peripheral
        this.write_to_peripheral = write_to_peripheral
        this.read_l2cap_from_peripheral = read_l2cap_from_peripheral
        this.send_l2cap_to_peripheral = send_l2cap_to_peripheral
    }

    /**
     * The returned pointer refers to memory in this scope. Whoever receives it must not use it
     * after the scope is cleared, including through callbacks stored on the native side.
     */
    public fun BleClientCallbacks.Companion.allocPointer(
        start_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_scanning: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        scanning_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        connect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        disconnect_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
        ) -> Unit>>,
        write_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_peripheral: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): CPointer<BleClientCallbacks> = alloc(
            start_scanning,
            stop_scanning,
            scanning_state,
            connect_peripheral,
            disconnect_peripheral,
            write_to_peripheral,
            read_l2cap_from_peripheral,
            send_l2cap_to_peripheral
    ).ptr

    // Allocates the struct in this scope and fills in its fields.
    public fun BleServerCallbacks.Companion.alloc(
        start_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        advertising_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        notify_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): BleServerCallbacks = alloc<BleServerCallbacks> {
        // As with the client callbacks, every field is set from a non-null parameter before the
        // struct is returned. A new struct field needs a matching parameter and assignment.
        this.start_advertising = start_advertising
        this.stop_advertising = stop_advertising
        this.advertising_state = advertising_state
        this.notify_to_central = notify_to_central
        this.read_l2cap_from_central = read_l2cap_from_central
        this.send_l2cap_to_central = send_l2cap_to_central
    }

    /**
     * Same lifetime rule as the client variant: the pointer is only usable while this scope is
     * alive.
     */
    public fun BleServerCallbacks.Companion.allocPointer(
        start_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Unit>>,
        stop_advertising: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> Unit>>,
        advertising_state: CPointer<CFunction<(
                CPointer<out CPointed>?,
        ) -> OnlineState>>,
        notify_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                BleDataType,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> CValue<SendResult>>>,
        read_l2cap_from_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>,
        send_l2cap_to_central: CPointer<CFunction<(
                CPointer<out CPointed>?,
                CPointer<UByteArray16>?,
                CValue<DynamicArray<UByteVarOf<UByte>>>?,
        ) -> Int>>
    ): CPointer<BleServerCallbacks> = alloc(
            start_advertising,
            stop_advertising,
            advertising_state,
            notify_to_central,
            read_l2cap_from_central,
            send_l2cap_to_central
    ).ptr

}
