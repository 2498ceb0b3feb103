@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.loadKonanLibrary
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.rawValue

// Loads the native stubs library once, when this file's class is initialized.
private val loadLibrary: Unit = run {
    loadKonanLibrary("comdittodittoffijvmstubs")
}

fun auth_server_auth_submit_with_error(
    req: CValuesRef<CAuthServerAuthRequest>?,
    _error_code: UInt,
) {
    // Pointers taken with getPointer(memScope) are valid only inside this block. The native call
    // must finish with them before the block exits and its memory is freed.
    memScoped {
        // UInt.toInt() keeps all 32 bits, so codes above Int.MAX_VALUE arrive as negative Ints
        // with the same bit pattern. For example, 4294967295u is passed as -1.
        return kniBridge0(req?.getPointer(memScope).rawValue, _error_code.toInt())
    }
}

fun auth_server_auth_submit_with_success(
    req: CValuesRef<CAuthServerAuthRequest>?,
    success_cbor: CValue<slice_ref_uint8>,
) {
    memScoped {
        // The slice struct is copied into scope memory and passed by address. The native side sees
        // that copy only for the duration of this call.
        return kniBridge1(req?.getPointer(memScope).rawValue, success_cbor.getPointer(memScope).rawValue)
    }
}

fun auth_server_refresh_submit_with_error(
    req: CValuesRef<CAuthServerRefreshRequest>?,
    _error_code: UInt,
) {
    memScoped {
        return kniBridge2(req?.getPointer(memScope).rawValue, _error_code.toInt())
    }
}

fun auth_server_refresh_submit_with_success(
    req: CValuesRef<CAuthServerRefreshRequest>?,
    success_cbor: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge3(req?.getPointer(memScope).rawValue, success_cbor.getPointer(memScope).rawValue)
    }
}

fun ble_advertising_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    state: OnlineState,
    result: TransportCondition,
) {
    memScoped {
        // Enums cross the bridge as their numeric value, so each value must match the native
        // definition.
        return kniBridge4(handle?.getPointer(memScope).rawValue, state.value.toInt(), result.value.toInt())
    }
}

fun ble_central_finished_connecting(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    announce: CValue<slice_ref_uint8>,
    l2cap_available: UInt,
    mtu: UInt,
) {
    memScoped {
        // l2cap_available and mtu use the same bit-preserving UInt-to-Int conversion as the error
        // codes.
        return kniBridge5(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, announce.getPointer(memScope).rawValue, l2cap_available.toInt(), mtu.toInt())
    }
}

fun ble_central_l2cap_data_available(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge6(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_central_l2cap_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge7(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_central_mtu_updated(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    mtu: UInt,
) {
    memScoped {
        return kniBridge8(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, mtu.toInt())
    }
}

fun ble_central_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge9(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_central_unsubscribed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    central_uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge10(handle?.getPointer(memScope).rawValue, central_uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_connection_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    state: ConnectState,
    l2cap_available: UInt,
    mtu: UInt,
) {
    memScoped {
        return kniBridge11(handle?.getPointer(memScope).rawValue, peripheral_uuid?.getPointer(memScope).rawValue, state.value.toInt(), l2cap_available.toInt(), mtu.toInt())
    }
}

fun ble_peripheral_l2cap_data_available(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge12(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_peripheral_l2cap_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge13(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_peripheral_mtu_updated(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
    mtu: UInt,
) {
    memScoped {
        return kniBridge14(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue, mtu.toInt())
    }
}

fun ble_peripheral_ready_to_send(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    uuid: CValuesRef<uint8_16_array_t>?,
) {
    memScoped {
        return kniBridge15(handle?.getPointer(memScope).rawValue, uuid?.getPointer(memScope).rawValue)
    }
}

fun ble_received_from_central(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    central_uuid: CValuesRef<uint8_16_array_t>?,
    data_type: UInt,
    data: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge16(handle?.getPointer(memScope).rawValue, central_uuid?.getPointer(memScope).rawValue, data_type.toInt(), data.getPointer(memScope).rawValue)
    }
}

fun ble_received_from_peripheral(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    data_type: UInt,
    data: CValue<slice_ref_uint8>,
) {
    memScoped {
        return kniBridge17(handle?.getPointer(memScope).rawValue, peripheral_uuid?.getPointer(memScope).rawValue, data_type.toInt(), data.getPointer(memScope).rawValue)
    }
}

fun ble_scanning_state_changed(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    state: OnlineState,
    result: TransportCondition,
) {
    memScoped {
        return kniBridge18(handle?.getPointer(memScope).rawValue, state.value.toInt(), result.value.toInt())
    }
}

/**
 * Registers the BLE transport and returns the handle that the ble_* event functions take as their
 * first argument.
 */
fun ditto_add_ble_transport(
    ditto: CValuesRef<CDitto>?,
    client_callbacks: CValue<BleClientCallbacks>,
    client_ctx: CValuesRef<*>?,
    server_callbacks: CValue<BleServerCallbacks>,
    server_ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
    release: CPointer<CFunction<(COpaquePointer) -> Unit>>?,
): CPointer<TransportHandle_BlePlatformEvent>? {
    // The callback structs live in scope memory only until this call returns. The function
    // pointers inside them and the context pointers are passed on unchanged.
    memScoped {
        // interpretCPointer turns a zero result into null, so callers must check the handle before
        // using it.
        return interpretCPointer<TransportHandle_BlePlatformEvent>(kniBridge19(
            ditto?.getPointer(memScope).rawValue,
            client_callbacks.getPointer(memScope).rawValue,
            client_ctx?.getPointer(memScope).rawValue,
            server_callbacks.getPointer(memScope).rawValue,
            server_ctx?.getPointer(memScope).rawValue,
            retain.rawValue,
            release.rawValue
        ))
    }
}
