package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CAuthServerAuthRequest
import com.talveno.dittoffi.jvm.CAuthServerRefreshRequest
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.TransportHandle_BlePlatformEvent
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.reinterpret

/**
 * Each read calls into jvm again, and no value is cached on the Kotlin side.
 */
val DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES: Int
    get() = jvm.getDITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES()


val DITTOFFI_TRANSPORTS_BLE_COMPANY_ID: Int
    get() = jvm.getDITTOFFI_TRANSPORTS_BLE_COMPANY_ID()

/**
 * This and the following _NAME values are strings fetched from jvm on every read.
 */
val DITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME: String
    get() = jvm.getDITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME()

val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME: String
    get() = jvm.getDITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME()

val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME: String
    get() = jvm.getDITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME()

val DITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME: String
    get() = jvm.getDITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME()

val DITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME: String
    get() = jvm.getDITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME()



fun auth_server_auth_submit_with_error_Qn1smSk(req: CValuesRef<CAuthServerAuthRequest>, error_code: Int): Unit {

    // error_code reaches the native call unchanged, with no validation here.
    val _result = jvm.auth_server_auth_submit_with_error_Qn1smSk(req.reinterpretReference(), error_code)
    return _result
}

fun auth_server_auth_submit_with_success(req: CValuesRef<CAuthServerAuthRequest>, success_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    // reinterpret views the byte array as the native slice type without converting it, so the two
    // types must share one layout.
    val _result = jvm.auth_server_auth_submit_with_success(req.reinterpretReference(), success_cbor.reinterpret())
    return _result
}

fun auth_server_refresh_submit_with_error_Qn1smSk(req: CValuesRef<CAuthServerRefreshRequest>, error_code: Int): Unit {

    val _result = jvm.auth_server_refresh_submit_with_error_Qn1smSk(req.reinterpretReference(), error_code)
    return _result
}

fun auth_server_refresh_submit_with_success(req: CValuesRef<CAuthServerRefreshRequest>, success_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    val _result = jvm.auth_server_refresh_submit_with_success(req.reinterpretReference(), success_cbor.reinterpret())
    return _result
}


fun ble_advertising_state_changed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, state: OnlineState, result: TransportCondition): Unit {

    // Both enums are mapped to their jvm counterparts by numeric value, so each Kotlin enum must
    // keep the same values as the jvm enum it maps to.
    val _result = jvm.ble_advertising_state_changed(handle.reinterpretReference(), com.talveno.dittoffi.jvm.OnlineState.byValue_WZ4Q5Ns(state.value), com.talveno.dittoffi.jvm.TransportCondition.byValue_WZ4Q5Ns(result.value))
    return _result
}

/**
 * l2cap_available is an Int flag rather than a Boolean, and mtu is forwarded without any range
 * check.
 */
fun ble_central_finished_connecting_pqXDGC8(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, announce: CValue<DynamicArray<UByteVarOf<UByte>>>, l2cap_available: Int, mtu: Int): Unit {

    val _result = jvm.ble_central_finished_connecting_pqXDGC8(handle.reinterpretReference(), uuid.reinterpretReference(), announce.reinterpret(), l2cap_available, mtu)
    return _result
}

fun ble_central_l2cap_data_available(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_central_l2cap_data_available(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_central_l2cap_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_central_l2cap_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_central_mtu_updated_jXDDuk8(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, mtu: Int): Unit {

    val _result = jvm.ble_central_mtu_updated_jXDDuk8(handle.reinterpretReference(), uuid.reinterpretReference(), mtu)
    return _result
}

fun ble_central_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_central_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_central_unsubscribed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, central_uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_central_unsubscribed(handle.reinterpretReference(), central_uuid.reinterpretReference())
    return _result
}

/**
 * The connection state is mapped by value to the jvm ConnectState, while l2cap_available and mtu
 * are forwarded unchanged.
 */
fun ble_connection_state_changed_pqXDGC8(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, state: ConnectState, l2cap_available: Int, mtu: Int): Unit {

    val _result = jvm.ble_connection_state_changed_pqXDGC8(handle.reinterpretReference(), peripheral_uuid.reinterpretReference(), com.talveno.dittoffi.jvm.ConnectState.byValue_WZ4Q5Ns(state.value), l2cap_available, mtu)
    return _result
}

fun ble_peripheral_l2cap_data_available(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_peripheral_l2cap_data_available(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_peripheral_l2cap_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_peripheral_l2cap_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_peripheral_mtu_updated_jXDDuk8(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, mtu: Int): Unit {

    val _result = jvm.ble_peripheral_mtu_updated_jXDDuk8(handle.reinterpretReference(), uuid.reinterpretReference(), mtu)
    return _result
}

fun ble_peripheral_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    val _result = jvm.ble_peripheral_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
    return _result
}

fun ble_received_from_central(handle: CValuesRef<TransportHandle_BlePlatformEvent>, central_uuid: CValuesRef<UByteArray16>, data_type: BleDataType, data: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    // Unlike the state enums, BleDataType goes to the native call as its raw value rather than as
    // a jvm enum.
    val _result = jvm.ble_received_from_central_BzPDsQc(handle.reinterpretReference(), central_uuid.reinterpretReference(), data_type.value, data.reinterpret())
    return _result
}

fun ble_received_from_peripheral(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, data_type: BleDataType, data: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    // Same raw-value handling of BleDataType as ble_received_from_central, with the peer given as
    // a peripheral UUID.
    val _result = jvm.ble_received_from_peripheral_BzPDsQc(handle.reinterpretReference(), peripheral_uuid.reinterpretReference(), data_type.value, data.reinterpret())
    return _result
}

fun ble_scanning_state_changed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, state: OnlineState, result: TransportCondition): Unit {

    // Uses the same by-value enum mapping as ble_advertising_state_changed, so the same matching
    // rule applies.
    val _result = jvm.ble_scanning_state_changed(handle.reinterpretReference(), com.talveno.dittoffi.jvm.OnlineState.byValue_WZ4Q5Ns(state.value), com.talveno.dittoffi.jvm.TransportCondition.byValue_WZ4Q5Ns(result.value))
    return _result
}

/**
 * The returned handle is the TransportHandle_BlePlatformEvent that every ble_* function in this
 * file takes as its first argument. Null retain or release callbacks stay null, and client_ctx and
 * server_ctx are passed through exactly as given.
 */
fun ditto_add_ble_transport(ditto: CValuesRef<CDitto>, client_callbacks: CValue<BleClientCallbacks>, client_ctx: CValuesRef<*>?, server_callbacks: CValue<BleServerCallbacks>, server_ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<TransportHandle_BlePlatformEvent> {

    val _result = jvm.ditto_add_ble_transport(ditto.reinterpretReference(), client_callbacks.reinterpret(), client_ctx, server_callbacks.reinterpret(), server_ctx, retain?.reinterpret(), release?.reinterpret())
    return _result.unwrap().reinterpret()
}

fun ditto_add_subscription_bgmqB80(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): Int {

    // Missing query arguments are passed on as a zeroed slice.
    val queryArgsCborValue = query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>()

    // limit and offset go to the native call unchecked, and its Int result is returned unchanged.
    val _result = jvm.ditto_add_subscription_bgmqB80(ditto.reinterpretReference(), collection, query, queryArgsCborValue, order_by.reinterpret(), limit, offset)
    return _result
}
