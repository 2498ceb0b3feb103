/*
 * Exposes the native binding object jvm as top-level functions whose signatures use this package's
 * C-interop types, so callers never handle the binding's own types. A typical wrapper retypes each
 * pointer with reinterpretReference and each struct value with reinterpret. It maps each enum onto
 * the binding's enum through its raw value with byValue, converts integers where the two
 * signatures differ, makes one binding call and retypes the result. Optional struct arguments are
 * replaced by zeroed values before the call, and several optional struct results become null when
 * takeIfNotZeroed finds their leading pointer-sized bytes all zero. No top-level mutable state
 * exists here, so any order between calls, such as creating, using and freeing a handle, is up to
 * the caller and the native side. The helpers at the end supply the casts, the zero test, a
 * scoped-memory block and checked conversions between native and Kotlin array sizes.
 */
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
import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.CLoginProvider
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.DiskUsageObserver
import com.talveno.dittoffi.jvm.DittoCancellable
import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.dittoffi.jvm.TransportHandle_WifiAwarePlatformEvent
import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.dittoffi.jvm.slice_boxed_size
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.readBytes
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte
import kotlin.UInt
import kotlin.ULong
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * The value is computed on every read: the getter has no backing field and returns whatever the
 * binding exposes at that moment, so nothing is cached when the file's class loads.
 */
val DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES: Int
    get() = jvm.DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES


/**
 * This getter reads through to the binding in the same way and returns a plain signed Int; any
 * narrowing a caller needs is its own job.
 */
val DITTOFFI_TRANSPORTS_BLE_COMPANY_ID: Int
    get() = jvm.DITTOFFI_TRANSPORTS_BLE_COMPANY_ID

/**
 * The five String getters from here down return names that the binding defines; this file only
 * passes them through and never parses or checks them.
 */
val DITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME: String
    get() = jvm.DITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME

val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME: String
    get() = jvm.DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME

val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME: String
    get() = jvm.DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME

val DITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME: String
    get() = jvm.DITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME

val DITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME: String
    get() = jvm.DITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME



/**
 * error_code arrives as a signed Int and leaves as a UInt through toUInt, which keeps the bit
 * pattern: 5 stays 5, but -1 becomes 4294967295, so a negative code is not rejected here. The
 * request reference is only retyped.
 */
fun auth_server_auth_submit_with_error(req: CValuesRef<CAuthServerAuthRequest>, error_code: Int): Unit {

    return jvm.auth_server_auth_submit_with_error(req.reinterpretReference(), error_code.toUInt())
}

/**
 * success_cbor is a byte-slice struct passed by value. reinterpret changes only its static type,
 * so the binding receives exactly the slice the caller built, pointing at the same bytes.
 */
fun auth_server_auth_submit_with_success(req: CValuesRef<CAuthServerAuthRequest>, success_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    return jvm.auth_server_auth_submit_with_success(req.reinterpretReference(), success_cbor.reinterpret())
}

/**
 * This uses the same signed-to-unsigned conversion as the auth variant above: -2 reaches the
 * binding as 4294967294, and non-negative codes keep their number.
 */
fun auth_server_refresh_submit_with_error(req: CValuesRef<CAuthServerRefreshRequest>, error_code: Int): Unit {

    return jvm.auth_server_refresh_submit_with_error(req.reinterpretReference(), error_code.toUInt())
}

/**
 * This mirrors auth_server_auth_submit_with_success for refresh requests. Only the request type
 * that the reference is cast to differs.
 */
fun auth_server_refresh_submit_with_success(req: CValuesRef<CAuthServerRefreshRequest>, success_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    return jvm.auth_server_refresh_submit_with_success(req.reinterpretReference(), success_cbor.reinterpret())
}


/**
 * Each enum crosses by raw value: state.value is looked up with the binding's OnlineState.byValue
 * and result.value with its TransportCondition.byValue. The wrapper enums and the binding enums
 * must therefore share numeric values for the lookup to find the matching entry.
 */
fun ble_advertising_state_changed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, state: OnlineState, result: TransportCondition): Unit {

    return jvm.ble_advertising_state_changed(handle.reinterpretReference(), com.talveno.dittoffi.jvm.OnlineState.byValue(state.value), com.talveno.dittoffi.jvm.TransportCondition.byValue(result.value))
}

/**
 * l2cap_available and mtu are signed Ints converted with toUInt, so an mtu of -1 reaches the
 * native side as 4294967295. uuid is a reference to a 16-byte array that the wrapper casts but
 * does not copy.
 */
fun ble_central_finished_connecting(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, announce: CValue<DynamicArray<UByteVarOf<UByte>>>, l2cap_available: Int, mtu: Int): Unit {

    return jvm.ble_central_finished_connecting(handle.reinterpretReference(), uuid.reinterpretReference(), announce.reinterpret(), l2cap_available.toUInt(), mtu.toUInt())
}

/**
 * This is pure forwarding. Both references go through reinterpretReference, which has no run-time
 * check because generic arguments are erased, so a wrongly typed reference is not caught at this
 * point.
 */
fun ble_central_l2cap_data_available(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_central_l2cap_data_available(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * This function has the same shape as ble_central_l2cap_data_available: the handle and the 16-byte
 * identifier are cast and forwarded, and there is no result to convert.
 */
fun ble_central_l2cap_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_central_l2cap_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * mtu goes through toUInt. Values from 0 to 2147483647 keep their number, and a negative value
 * becomes 2^32 plus that value, for example -10 becomes 4294967286.
 */
fun ble_central_mtu_updated(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, mtu: Int): Unit {

    return jvm.ble_central_mtu_updated(handle.reinterpretReference(), uuid.reinterpretReference(), mtu.toUInt())
}

/**
 * Besides the handle, only the peer identifier is sent. The binding returns Unit, so the wrapper
 * has nothing to check or pass back.
 */
fun ble_central_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_central_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * The second argument is the central's 16-byte identifier, forwarded as a reference. Nothing comes
 * back from the binding.
 */
fun ble_central_unsubscribed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, central_uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_central_unsubscribed(handle.reinterpretReference(), central_uuid.reinterpretReference())
}

/**
 * ConnectState is converted the same way as OnlineState: state.value is resolved through the
 * binding's ConnectState.byValue before the call. The two Ints are widened to UInt exactly as in
 * ble_central_finished_connecting.
 */
fun ble_connection_state_changed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, state: ConnectState, l2cap_available: Int, mtu: Int): Unit {

    return jvm.ble_connection_state_changed(handle.reinterpretReference(), peripheral_uuid.reinterpretReference(), com.talveno.dittoffi.jvm.ConnectState.byValue(state.value), l2cap_available.toUInt(), mtu.toUInt())
}

/**
 * This is the peripheral-side counterpart of ble_central_l2cap_data_available. It casts the handle
 * and the identifier and forwards them unchanged.
 */
fun ble_peripheral_l2cap_data_available(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_peripheral_l2cap_data_available(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * This is the peripheral-side form of ble_central_l2cap_ready_to_send, with identical argument
 * handling.
 */
fun ble_peripheral_l2cap_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_peripheral_l2cap_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * This is the peripheral-side counterpart of ble_central_mtu_updated and follows the same
 * Int-to-UInt rule for mtu.
 */
fun ble_peripheral_mtu_updated(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>, mtu: Int): Unit {

    return jvm.ble_peripheral_mtu_updated(handle.reinterpretReference(), uuid.reinterpretReference(), mtu.toUInt())
}

/**
 * This is the peripheral-side counterpart of ble_central_ready_to_send. No argument is converted
 * beyond the casts.
 */
fun ble_peripheral_ready_to_send(handle: CValuesRef<TransportHandle_BlePlatformEvent>, uuid: CValuesRef<UByteArray16>): Unit {

    return jvm.ble_peripheral_ready_to_send(handle.reinterpretReference(), uuid.reinterpretReference())
}

/**
 * Unlike OnlineState or ConnectState, data_type is not mapped to a binding enum: its raw value is
 * passed directly, so the native side receives the number itself. data is a byte-slice value that
 * is retyped, not copied.
 */
fun ble_received_from_central(handle: CValuesRef<TransportHandle_BlePlatformEvent>, central_uuid: CValuesRef<UByteArray16>, data_type: BleDataType, data: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    return jvm.ble_received_from_central(handle.reinterpretReference(), central_uuid.reinterpretReference(), data_type.value, data.reinterpret())
}

/**
 * This matches ble_received_from_central but takes the peripheral's identifier. BleDataType again
 * travels as its raw value, and the slice is only retyped.
 */
fun ble_received_from_peripheral(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, data_type: BleDataType, data: CValue<DynamicArray<UByteVarOf<UByte>>>): Unit {

    return jvm.ble_received_from_peripheral(handle.reinterpretReference(), peripheral_uuid.reinterpretReference(), data_type.value, data.reinterpret())
}

/**
 * This is the scanning counterpart of ble_advertising_state_changed. state and result are mapped
 * by raw value in the same way.
 */
fun ble_scanning_state_changed(handle: CValuesRef<TransportHandle_BlePlatformEvent>, state: OnlineState, result: TransportCondition): Unit {

    return jvm.ble_scanning_state_changed(handle.reinterpretReference(), com.talveno.dittoffi.jvm.OnlineState.byValue(state.value), com.talveno.dittoffi.jvm.TransportCondition.byValue(result.value))
}

/**
 * This registers the BLE client and server callback tables and returns the
 * TransportHandle_BlePlatformEvent pointer that the ble_* event functions above take first.
 * client_ctx and server_ctx pass through untouched. retain and release stay null when omitted
 * because of the safe-call reinterpret. The returned pointer goes through unwrap before it is
 * retyped.
 */
fun ditto_add_ble_transport(ditto: CValuesRef<CDitto>, client_callbacks: CValue<BleClientCallbacks>, client_ctx: CValuesRef<*>?, server_callbacks: CValue<BleServerCallbacks>, server_ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<TransportHandle_BlePlatformEvent> {

    return jvm.ditto_add_ble_transport(ditto.reinterpretReference(), client_callbacks.reinterpret(), client_ctx, server_callbacks.reinterpret(), server_ctx, retain?.reinterpret(), release?.reinterpret()).unwrap().reinterpret()
}

/**
 * limit and offset are passed as signed Ints here, whereas dittoffi_try_add_subscription converts
 * the same pair to UInt first. order_by is a COrderByParam slice that is retyped without
 * conversion.
 */
fun ditto_add_subscription(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): Int {

    // Missing query arguments are passed on as a zeroed slice.
    val queryArgsCborValue = query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>()

    // The binding's Int status is returned unchanged; the wrapper does not interpret it.
    return jvm.ditto_add_subscription(ditto.reinterpretReference(), collection, query, queryArgsCborValue, order_by.reinterpret(), limit, offset)
}

/**
 * This makes the same call as ditto_add_subscription but returns a LegacySubscriptionHandleResult
 * value instead of an Int. A null query_args_cbor is replaced by a ZeroValue sized and aligned for
 * slice_ref_uint8, another way of building the zeroed slice that other wrappers create with
 * cValue.
 */
fun ditto_add_subscription_with_easier_unregistering(
	ditto: CValuesRef<CDitto>,
	collection: kotlin.String,
	query: kotlin.String,
	query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
	order_bys: CValue<DynamicArray<COrderByParam>>,
	limit: kotlin.Int,
	offset: kotlin.Int,
): CValue<LegacySubscriptionHandleResult> = jvm.ditto_add_subscription_with_easier_unregistering(ditto.reinterpretReference(),
		collection,
		query,
		query_args_cbor?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(),
		alignOf<slice_ref_uint8>()
	),
		order_bys.reinterpret(),
		limit,offset).reinterpret()

/**
 * Unlike the BLE registration, one ctx serves both the client and server callback tables. The
 * retain and release pointers take a nullable context argument. The returned handle is the type
 * that the ditto_wifi_aware_* event functions below expect.
 */
fun ditto_add_wifi_aware_transport(
	ditto: CValuesRef<CDitto>,
	client_callbacks: CValue<WifiAwareClientCallbacks>,
	server_callbacks: CValue<WifiAwareServerCallbacks>,
	ctx: CValuesRef<*>?,
	retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
	release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
): CPointer<TransportHandle_WifiAwarePlatformEvent> = jvm.ditto_add_wifi_aware_transport(ditto.reinterpretReference(), client_callbacks.reinterpret(),
		server_callbacks.reinterpret(),
		ctx,retain?.reinterpret(),
		release?.reinterpret()).unwrap().reinterpret()

/**
 * The app id comes back as a C string pointer, after unwrap, that the wrapper never reads. Turning
 * it into a Kotlin String is left to the caller.
 */
fun ditto_auth_client_get_app_id(
	ditto: CValuesRef<CDitto>,
): CPointer<ByteVarOf<Byte>> = jvm.ditto_auth_client_get_app_id(ditto.reinterpretReference()).unwrap().reinterpret()

/**
 * The site id is returned as a ULong straight from the binding with no conversion, so values above
 * Long.MAX_VALUE keep their exact number.
 */
fun ditto_auth_client_get_site_id(
	ditto: CValuesRef<CDitto>,
): kotlin.ULong = jvm.ditto_auth_client_get_site_id(ditto.reinterpretReference())

/**
 * The result is a raw Int rather than a Boolean, and the wrapper leaves the meaning of that number
 * to the caller.
 */
fun ditto_auth_client_is_web_valid(
	ditto: CValuesRef<CDitto>,
): kotlin.Int = jvm.ditto_auth_client_is_web_valid(ditto.reinterpretReference())

/**
 * All three Strings are handed to the binding as Kotlin Strings. Any conversion to C strings
 * happens inside the binding call, not here.
 */
fun ditto_auth_client_login_with_credentials(
	ditto: CValuesRef<CDitto>,
	username: kotlin.String,
	password: kotlin.String,
	provider: kotlin.String,
): kotlin.Int = jvm.ditto_auth_client_login_with_credentials(ditto.reinterpretReference(), username, password,
		provider)

/**
 * This is the token-based login with the same Int result.
 * ditto_auth_client_login_with_token_and_feedback below takes the same arguments and returns a
 * result struct instead.
 */
fun ditto_auth_client_login_with_token(
	ditto: CValuesRef<CDitto>,
	token: kotlin.String,
	provider: kotlin.String,
): kotlin.Int = jvm.ditto_auth_client_login_with_token(ditto.reinterpretReference(), token, provider)

/**
 * The BoxedCharPtrResult struct is retyped from the binding's struct of the same role. Reading
 * whatever it holds is the caller's job.
 */
fun ditto_auth_client_login_with_token_and_feedback(
	ditto: CValuesRef<CDitto>,
	token: kotlin.String,
	provider: kotlin.String,
): CValue<BoxedCharPtrResult> = jvm.ditto_auth_client_login_with_token_and_feedback(ditto.reinterpretReference(),
		token, provider).reinterpret()

/**
 * Only the instance pointer is sent, and the Int result passes back without interpretation.
 */
fun ditto_auth_client_logout(
	ditto: CValuesRef<CDitto>,
): kotlin.Int = jvm.ditto_auth_client_logout(ditto.reinterpretReference())

/**
 * expiring_cb is required; its pointer type takes the context plus a UInt. retain and release are
 * optional and become null in the binding call when omitted. The CLoginProvider pointer returned
 * is the type that ditto_auth_set_login_provider and ditto_auth_login_provider_free accept.
 */
fun ditto_auth_client_make_login_provider(
	ctx: CValuesRef<*>?,
	retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
	release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
	expiring_cb: CPointer<CFunction<(CPointer<out CPointed>?, kotlin.UInt) -> Unit>>,
): CPointer<CLoginProvider> = jvm.ditto_auth_client_make_login_provider(ctx,retain?.reinterpret(),
		release?.reinterpret(),expiring_cb.reinterpret()).unwrap().reinterpret()

/**
 * This is the one user-id getter here whose result may be null. The safe call keeps a null from
 * the binding as null instead of sending it through unwrap.
 */
fun ditto_auth_client_user_id(
	ditto: CValuesRef<CDitto>,
): CPointer<ByteVarOf<Byte>>? = jvm.ditto_auth_client_user_id(ditto.reinterpretReference())?.reinterpret()

/**
 * The provider reference is forwarded to the binding. The wrapper neither clears nor records the
 * pointer it was given.
 */
fun ditto_auth_login_provider_free(
	login_provider: CValuesRef<CLoginProvider>,
): kotlin.Unit = jvm.ditto_auth_login_provider_free(login_provider.reinterpretReference())

/**
 * login_provider is nullable and stays null through the safe call, so null reaches the binding as
 * null rather than as a zeroed struct.
 */
fun ditto_auth_set_login_provider(
	ditto: CValuesRef<CDitto>,
	login_provider: CValuesRef<CLoginProvider>?,
): kotlin.Unit = jvm.ditto_auth_set_login_provider(ditto.reinterpretReference(), login_provider?.reinterpretReference())

/**
 * The handle returned by ditto_add_ble_transport is cast and handed to the binding; nothing is
 * returned.
 */
fun ditto_ble_transport_free_handle(
	handle: CValuesRef<TransportHandle_BlePlatformEvent>,
): kotlin.Unit = jvm.ditto_ble_transport_free_handle(handle.reinterpretReference())

/**
 * The byte slice is passed by value. Because reinterpret only retypes, the binding receives
 * exactly the slice handed in, with the same pointer and length.
 */
fun ditto_c_bytes_free(
	bytes: CValue<DynamicArray<UByteVarOf<UByte>>>,
): kotlin.Unit = jvm.ditto_c_bytes_free(bytes.reinterpret())

/**
 * s is a reference to C characters, not a Kotlin String, so this accepts the pointer results of
 * functions such as ditto_auth_client_get_app_id by type.
 */
fun ditto_c_string_free(
	s: CValuesRef<ByteVarOf<Byte>>,
): kotlin.Unit = jvm.ditto_c_string_free(s.reinterpretReference())

/**
 * The DittoCancellable reference is forwarded as is; the nullable result of
 * ditto_change_passphrase has this type once it is checked for null.
 */
fun ditto_cancel(
	cancelable: CValuesRef<DittoCancellable>,
): kotlin.Unit = jvm.ditto_cancel(cancelable.reinterpretReference())

/**
 * id and cancel_token reach the binding unchanged: the token is already a ULong. The Int result is
 * not interpreted here.
 */
fun ditto_cancel_resolve_attachment(
	ditto: CValuesRef<CDitto>,
	id: CValue<DynamicArray<UByteVarOf<UByte>>>,
	cancel_token: kotlin.ULong,
): kotlin.Int = jvm.ditto_cancel_resolve_attachment(ditto.reinterpretReference(), id.reinterpret(),
		cancel_token)

/**
 * path_type is mapped to the binding's PathAccessorType by raw value, while cbor and path pass
 * through. The CBORPathResult comes back retyped.
 */
fun ditto_cbor_get_cbor_with_path_type(
	cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
	path: kotlin.String,
	path_type: PathAccessorType,
): CValue<CBORPathResult> = jvm.ditto_cbor_get_cbor_with_path_type(cbor.reinterpret(), path,com.talveno.dittoffi.jvm.PathAccessorType.byValue(path_type.value)).reinterpret()

/**
 * old_passphrase and new_passphrase may be null and reach the binding as null. error_code points
 * at a DittoErrorCode.Var cell the native side can write to. The DittoCancellable result is
 * retyped only when present, so a null return stays null.
 */
fun ditto_change_passphrase(
	working_dir: kotlin.String,
	old_passphrase: kotlin.String?,
	new_passphrase: kotlin.String?,
	ctx: CValuesRef<*>?,
	c_cb: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>,
	error_code: CValuesRef<DittoErrorCode.Var>,
): CPointer<DittoCancellable>? = jvm.ditto_change_passphrase(working_dir, old_passphrase,
		new_passphrase,
		ctx,c_cb.reinterpret(),
		error_code.reinterpretReference())?.reinterpret()

fun ditto_clear_presence_callback(
	ditto: CValuesRef<CDitto>,
): kotlin.Unit = jvm.ditto_clear_presence_callback(ditto.reinterpretReference())

fun ditto_clear_presence_v3_callback(
	ditto: CValuesRef<CDitto>,
): kotlin.Unit = jvm.ditto_clear_presence_v3_callback(ditto.reinterpretReference())

/**
 * The binding's Int status is returned. dittoffi_try_collection further down takes the same two
 * arguments and returns a dittoffi_result_void instead.
 */
fun ditto_collection(
	ditto: CValuesRef<CDitto>,
	name: kotlin.String,
): kotlin.Int = jvm.ditto_collection(ditto.reinterpretReference(), name)

/**
 * This requires a CWriteTransaction reference, and the document id is a byte slice. The BoolResult
 * struct returned by the binding is retyped for the caller.
 */
fun ditto_collection_evict(
	ditto: CValuesRef<CDitto>,
	coll_name: kotlin.String,
	transaction: CValuesRef<CWriteTransaction>,
	id: CValue<DynamicArray<UByteVarOf<UByte>>>,
): CValue<BoolResult> = jvm.ditto_collection_evict(ditto.reinterpretReference(), coll_name,
		transaction.reinterpretReference(),
		id.reinterpret()).reinterpret()

/**
 * ids is a slice of byte slices that is retyped in one step; the wrapper neither inspects nor
 * copies any element.
 */
fun ditto_collection_evict_by_ids(
	ditto: CValuesRef<CDitto>,
	coll_name: kotlin.String,
	transaction: CValuesRef<CWriteTransaction>,
	ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>,
): CValue<DocIdsResult> = jvm.ditto_collection_evict_by_ids(ditto.reinterpretReference(), coll_name,
		transaction.reinterpretReference(),
		ids.reinterpret()).reinterpret()

/**
 * limit and offset arrive as UInt and are passed unchanged, so no sign conversion happens in this
 * wrapper.
 */
fun ditto_collection_evict_query_str(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by_params: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
): CValue<DocIdsResult> {
    // The DocIdsResult struct from the binding is the only value returned; its contents are not
    // examined.
    return jvm.ditto_collection_evict_query_str(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        query,
        // Missing query arguments are passed as a zeroed slice.
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by_params.reinterpret(),
        limit,
        offset
    ).reinterpret()
}

/**
 * txn is optional here. A null reference stays null through the safe call, unlike the evict and
 * remove query variants, which require a write transaction.
 */
fun ditto_collection_exec_query_str(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    txn: CValuesRef<CWriteTransaction>?,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by_params: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
): CValue<DocumentsResult> {
    // The DocumentsResult struct comes back retyped. limit and offset are UInt values passed as
    // given.
    return jvm.ditto_collection_exec_query_str(
        ditto.reinterpretReference(),
        coll_name,
        txn?.reinterpretReference(),
        query,
        // Missing query arguments are passed as a zeroed slice.
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by_params.reinterpret(),
        limit,
        offset
    ).reinterpret()
}

/**
 * In this signature ids comes before transaction, the reverse of the remove and evict functions.
 * The read transaction is only cast.
 */
fun ditto_collection_find_by_ids(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>,
    transaction: CValuesRef<CReadTransaction>,
): CValue<DocumentsIdsResult> {
    return jvm.ditto_collection_find_by_ids(
        ditto.reinterpretReference(),
        coll_name,
        ids.reinterpret(),
        transaction.reinterpretReference()
    ).reinterpret()
}

/**
 * This is a single-id read through a CReadTransaction. The DocumentResult struct is returned
 * retyped, and its contents are left for the caller to inspect.
 */
fun ditto_collection_get(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transaction: CValuesRef<CReadTransaction>,
): CValue<DocumentResult> {
    return jvm.ditto_collection_get(
        ditto.reinterpretReference(),
        coll_name,
        id.reinterpret(),
        transaction.reinterpretReference()
    ).reinterpret()
}

/**
 * This is the same as ditto_collection_get but accepts a CWriteTransaction, so a read can run
 * inside a write transaction the caller already holds.
 */
fun ditto_collection_get_with_write_transaction(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transaction: CValuesRef<CWriteTransaction>,
): CValue<DocumentResult> {
    return jvm.ditto_collection_get_with_write_transaction(
        ditto.reinterpretReference(),
        coll_name,
        id.reinterpret(),
        transaction.reinterpretReference()
    ).reinterpret()
}

/**
 * write_strategy is mapped to the binding's WriteStrategyRs by raw value inside let. log_hint and
 * txn may both be null and are passed on as null.
 */
fun ditto_collection_insert_value(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    doc_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    write_strategy: WriteStrategyRs,
    log_hint: String?,
    txn: CValuesRef<CWriteTransaction>?,
): CValue<DocIdResult> {
    return jvm.ditto_collection_insert_value(
        ditto.reinterpretReference(),
        coll_name,
        doc_cbor.reinterpret(),
        write_strategy.let { com.talveno.dittoffi.jvm.WriteStrategyRs.byValue(it.value) },
        log_hint,
        txn?.reinterpretReference()
    ).reinterpret()
}

/**
 * This is a single-id removal that takes the write transaction before the id. It returns a
 * BoolResult struct, where ditto_collection_remove_by_ids returns DocIdsResult.
 */
fun ditto_collection_remove(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
): CValue<BoolResult> {
    return jvm.ditto_collection_remove(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        id.reinterpret()
    ).reinterpret()
}

/**
 * ids is a slice of byte slices retyped in one step. The returned DocIdsResult struct is not
 * inspected.
 */
fun ditto_collection_remove_by_ids(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>,
): CValue<DocIdsResult> {
    return jvm.ditto_collection_remove_by_ids(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        ids.reinterpret()
    ).reinterpret()
}

/**
 * This has the same argument handling as ditto_collection_evict_query_str: UInt limit and offset
 * pass unchanged, and the order-by slice is retyped.
 */
fun ditto_collection_remove_query_str(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by_params: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
): CValue<DocIdsResult> {
    return jvm.ditto_collection_remove_query_str(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        query,
        // Missing query arguments are passed as a zeroed slice.
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by_params.reinterpret(),
        limit,
        offset
    ).reinterpret()
}

/**
 * document is a reference to an existing CDocument. The Int returned is the binding's status and
 * is not checked here.
 */
fun ditto_collection_update(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    document: CValuesRef<CDocument>,
): Int {
    return jvm.ditto_collection_update(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        document.reinterpretReference()
    )
}

/**
 * documents is a Vector of CDocument pointers passed as one value; the wrapper does not iterate
 * over or validate the elements.
 */
fun ditto_collection_update_multiple(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    documents: CValue<Vector<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<CDocument>>>>,
): Int {
    return jvm.ditto_collection_update_multiple(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        documents.reinterpret()
    )
}

/**
 * Only the instance pointer is passed, and the Int status comes back unchanged.
 */
fun ditto_disable_sync_with_v3(ditto: CValuesRef<CDitto>): Int {
    return jvm.ditto_disable_sync_with_v3(
        ditto.reinterpretReference()
    )
}

/**
 * FsComponent reaches the binding as a UByte. path.value.toUByte keeps only the low eight bits, so
 * 3 stays 3 but 258 would arrive as 2.
 */
fun ditto_disk_usage(ditto: CValuesRef<CDitto>, path: FsComponent): CValue<DynamicArray<UByteVarOf<UByte>>> {
    return jvm.ditto_disk_usage(
        ditto.reinterpretReference(),
        path.value.toUByte()
    ).reinterpret()
}

/**
 * The document's CBOR is returned as a byte-slice value retyped from the binding's slice.
 */
fun ditto_document_cbor(document: CValuesRef<CDocument>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    return jvm.ditto_document_cbor(
        document.reinterpretReference()
    ).reinterpret()
}

/**
 * There is no result. The document reference is cast and forwarded to the binding.
 */
fun ditto_document_free(document: CValuesRef<CDocument>) {
    jvm.ditto_document_free(
        document.reinterpretReference()
    )
}

/**
 * pointer is a String path into the document, not a native pointer. path_type is mapped through
 * the binding's PathAccessorType by raw value before the call.
 */
fun ditto_document_get_cbor_with_path_type(
    document: CValuesRef<CDocument>,
    pointer: String,
    path_type: PathAccessorType,
): CValue<CBORPathResult> {
    return jvm.ditto_document_get_cbor_with_path_type(
        document.reinterpretReference(),
        pointer,
        path_type.let { com.talveno.dittoffi.jvm.PathAccessorType.byValue(it.value) }
    ).reinterpret()
}

/**
 * The id comes back as a byte-slice value and is only retyped; the local result variable adds no
 * processing.
 */
fun ditto_document_id(document: CValuesRef<CDocument>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.ditto_document_id(document.reinterpretReference())
    return result.reinterpret()
}

/**
 * string_primitive_format is mapped by raw value. The returned C string goes through unwrap and
 * then reinterpret, which is why the declared return type is non-null.
 */
fun ditto_document_id_query_compatible(
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
    string_primitive_format: StringPrimitiveFormat,
): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_document_id_query_compatible(
        id.reinterpret(),
        string_primitive_format.let { com.talveno.dittoffi.jvm.StringPrimitiveFormat.byValue(it.value) },
    )
    return result.unwrap().reinterpret()
}

/**
 * amount is a Double passed as is, so fractional and negative amounts such as -0.5 reach the
 * binding unchanged. pointer is a String path.
 */
fun ditto_document_increment_counter(
    document: CValuesRef<CDocument>,
    pointer: String,
    amount: Double,
): Int {
    val result = jvm.ditto_document_increment_counter(document.reinterpretReference(), pointer, amount)
    return result
}

/**
 * The path is a String and the Int status comes straight from the binding.
 */
fun ditto_document_remove(document: CValuesRef<CDocument>, pointer: String): Int {
    val result = jvm.ditto_document_remove(document.reinterpretReference(), pointer)
    return result
}

/**
 * The path and the CBOR slice are forwarded together; the slice is retyped, not copied.
 */
fun ditto_document_set_cbor(
    document: CValuesRef<CDocument>,
    pointer: String,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
): Int {
    val result = jvm.ditto_document_set_cbor(document.reinterpretReference(), pointer, cbor.reinterpret())
    return result
}

/**
 * timestamp is a UInt supplied by the caller and forwarded unchanged with the path and the CBOR
 * bytes.
 */
fun ditto_document_set_cbor_with_timestamp(
    document: CValuesRef<CDocument>,
    pointer: String,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    timestamp: UInt,
): Int {
    val result =
        jvm.ditto_document_set_cbor_with_timestamp(document.reinterpretReference(), pointer, cbor.reinterpret(), timestamp)
    return result
}

/**
 * Unlike ditto_document_set_cbor there is no path argument: the CBOR value is passed for the
 * document as a whole.
 */
fun ditto_document_update(
    document: CValuesRef<CDocument>,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
): Int {
    val result = jvm.ditto_document_update(document.reinterpretReference(), cbor.reinterpret())
    return result
}

/**
 * documents is a slice of CDocument pointers, and the U64Result comes back retyped.
 * ditto_documents_hash_mnemonic takes the same slice but returns a BoxedCharPtrResult.
 */
fun ditto_documents_hash(documents: CValue<DynamicArray<CPointerVarOf<CPointer<CDocument>>>>): CValue<U64Result> {
    val result = jvm.ditto_documents_hash(documents.reinterpret())
    return result.reinterpret()
}

fun ditto_documents_hash_mnemonic(documents: CValue<DynamicArray<CPointerVarOf<CPointer<CDocument>>>>): CValue<BoxedCharPtrResult> {
    val result = jvm.ditto_documents_hash_mnemonic(documents.reinterpret())
    return result.reinterpret()
}

/**
 * This takes no arguments. A null from the binding stays null through the safe call instead of
 * being unwrapped.
 */
fun ditto_error_message(): CPointer<ByteVarOf<Byte>>? {
    val result = jvm.ditto_error_message()
    return result?.reinterpret()
}

/**
 * history_tracking is mapped by raw value and passphrase may be null. error_code is the
 * out-parameter cell the native side can fill, and a null instance pointer is returned as null.
 */
fun ditto_experimental_make_with_passphrase(
    working_dir: String,
    identity_config: CValuesRef<CIdentityConfig>,
    history_tracking: HistoryTracking,
    passphrase: String?,
    error_code: CValuesRef<DittoErrorCode.Var>,
): CPointer<CDitto>? {
    val result = jvm.ditto_experimental_make_with_passphrase(
        working_dir,
        identity_config.reinterpretReference(),
        history_tracking.let { com.talveno.dittoffi.jvm.HistoryTracking.byValue(it.value) },
        passphrase,
        error_code.reinterpretReference(),
    )
    return result?.reinterpret()
}

/**
 * ditto is nullable and forwarded as null when absent. The val result only carries the binding's
 * Unit back to the caller.
 */
fun ditto_free(ditto: CValuesRef<CDitto>?) {
    val result = jvm.ditto_free(ditto?.reinterpretReference())
    return result
}

/**
 * handle is nullable in the same way as in ditto_free, and a missing handle reaches the binding as
 * null.
 */
fun ditto_free_attachment_handle(handle: CValuesRef<AttachmentHandle>?) {
    val result = jvm.ditto_free_attachment_handle(handle?.reinterpretReference())
    return result
}

fun ditto_free_indices(indices: CValue<DynamicArray<ULongVarOf<ULong>>>?) {
    // A missing slice is handed to the native side as a zeroed struct.
    val result = jvm.ditto_free_indices(indices?.reinterpret<slice_boxed_size>() ?: cValue<slice_boxed_size>())
    return result
}

/**
 * The attachment id is a byte slice. The result type is written with its full package name, so the
 * cast targets this package's AttachmentHandleResult.
 */
fun ditto_get_attachment_status(
    ditto: CValuesRef<CDitto>,
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
): CValue<com.talveno.dittoffi.AttachmentHandleResult> {
    val result = jvm.ditto_get_attachment_status(ditto.reinterpretReference(), id.reinterpret())
    return result.reinterpret()
}

/**
 * The collection names come back in a CollectionNamesResult struct that is retyped and not
 * inspected.
 */
fun ditto_get_collection_names(ditto: CValuesRef<CDitto>): CValue<CollectionNamesResult> {
    val result = jvm.ditto_get_collection_names(ditto.reinterpretReference())
    return result.reinterpret()
}

/**
 * This takes an AttachmentHandle and returns an AttachmentDataResult struct, while
 * ditto_get_complete_attachment_path below returns a C string pointer for the same handle.
 */
fun ditto_get_complete_attachment_data(
    ditto: CValuesRef<CDitto>,
    handle: CValuesRef<AttachmentHandle>,
): CValue<AttachmentDataResult> {
    val result = jvm.ditto_get_complete_attachment_data(ditto.reinterpretReference(), handle.reinterpretReference())
    return result.reinterpret()
}

/**
 * The path pointer is unwrapped and then retyped, which gives a non-null C string pointer type.
 */
fun ditto_get_complete_attachment_path(
    ditto: CValuesRef<CDitto>,
    handle: CValuesRef<AttachmentHandle>,
): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_get_complete_attachment_path(ditto.reinterpretReference(), handle.reinterpretReference())
    return result.unwrap().reinterpret()
}

/**
 * There are no arguments. The version string pointer from the binding is unwrapped and retyped.
 */
fun ditto_get_sdk_version(): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_get_sdk_version()
    return result.unwrap().reinterpret()
}

/**
 * The manual and manual_v0 constructors each take one String and return an IdentityConfigResult;
 * only the binding function they call differs.
 */
fun ditto_identity_config_make_manual(manual_identity_str: String): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_manual(manual_identity_str)
    return result.reinterpret()
}

fun ditto_identity_config_make_manual_v0(config_cbor_b64: String): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_manual_v0(config_cbor_b64)
    return result.reinterpret()
}

/**
 * site_id is a ULong passed without conversion, and app_id is a plain String.
 */
fun ditto_identity_config_make_offline_playground(
    app_id: String,
    site_id: ULong,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_offline_playground(app_id, site_id)
    return result.reinterpret()
}

/**
 * All three Strings are forwarded unchanged, and the IdentityConfigResult comes back retyped.
 */
fun ditto_identity_config_make_online_playground(
    app_id: String,
    shared_token: String,
    base_url: String,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_online_playground(app_id, shared_token, base_url)
    return result.reinterpret()
}

/**
 * This takes the app id and base URL only. It returns the same IdentityConfigResult type as the
 * other identity constructors.
 */
fun ditto_identity_config_make_online_with_authentication(
    app_id: String,
    base_url: String,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_online_with_authentication(app_id, base_url)
    return result.reinterpret()
}

/**
 * key_der_b64 is forwarded as a String; the wrapper does no base64 or DER decoding.
 */
fun ditto_identity_config_make_shared_key(
    app_id: String,
    key_der_b64: String,
    site_id: ULong,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_shared_key(app_id, key_der_b64, site_id)
    return result.reinterpret()
}

/**
 * Platform and Language are each mapped to the binding enum by raw value; the call returns Unit.
 */
fun ditto_init_sdk_version(
    platform: Platform,
    language: Language,
    sdk_semver: String,
) {
    val result = jvm.ditto_init_sdk_version(
        platform.let { com.talveno.dittoffi.jvm.Platform.byValue(it.value) },
        language.let { com.talveno.dittoffi.jvm.Language.byValue(it.value) },
        sdk_semver,
    )
    return result
}

/**
 * timestamp is an eight-byte array passed by value and nanos is a UInt. txn may be null and then
 * stays null.
 */
fun ditto_insert_timeseries_event(
    ditto: CValuesRef<CDitto>,
    timestamp: CValue<UByteArray8>,
    nanos: UInt,
    ts_name: String,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    txn: CValuesRef<CWriteTransaction>?,
): Int {
    val result = jvm.ditto_insert_timeseries_event(ditto.reinterpretReference(), timestamp.reinterpret(), nanos, ts_name, cbor.reinterpret(), txn?.reinterpretReference())
    return result
}

/**
 * The binding's Unit result is carried through the local result unchanged.
 */
fun ditto_invalidate_tcp_listeners(ditto: CValuesRef<CDitto>) {
    val result = jvm.ditto_invalidate_tcp_listeners(ditto.reinterpretReference())
    return result
}

/**
 * The binding's Boolean is returned directly with no conversion.
 */
fun ditto_is_encrypted(ditto: CValuesRef<CDitto>): Boolean {
    val result = jvm.ditto_is_encrypted(ditto.reinterpretReference())
    return result
}

/**
 * This has the longest parameter list in the file. ditto is cast to the binding's CDitto, order_by
 * to slice_ref_COrderByParam, and lq_availability is mapped by raw value. The three function
 * pointers are retyped so their context parameter is nullable. Each converted value shadows its
 * parameter under the same name before the single binding call.
 */
public fun ditto_live_query_register_str(ditto: CValuesRef<CDitto>, coll_name: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int, lq_availability: com.talveno.dittoffi.LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, data: CValue<c_cb_params>) -> Unit>>): CValue<I64Result> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // Missing query arguments are passed as a zeroed slice.
    val query_args_cbor = query_args_cbor?.reinterpret<slice_ref_uint8>()
        ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>())
    val order_by = order_by.reinterpret<com.talveno.dittoffi.jvm.slice_ref_COrderByParam>()
    val lq_availability = com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value)
    // retain and release are optional, so the safe call turns a missing pointer into null. c_cb is
    // required and is retyped unconditionally.
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    // Only the static signature changes: the data argument is retyped to the binding's
    // c_cb_params, while the function pointer keeps the same address.
    val c_cb = c_cb.reinterpret<CFunction<(ctx: CPointer<out CPointed>?, data: CValue<com.talveno.dittoffi.jvm.c_cb_params>) -> Unit>>()
    // The binding's I64Result value is retyped to this package's I64Result before it is returned.
    return com.talveno.dittoffi.jvm.jvm.ditto_live_query_register_str(ditto, coll_name, query, query_args_cbor, order_by, limit, offset, lq_availability, ctx, retain, release, c_cb)
        .reinterpret<I64Result>()
}

/**
 * id is a Long passed without conversion, and nothing is returned.
 */
public fun `ditto_live_query_signal_available_next`(ditto: CValuesRef<CDitto>, id: Long): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    com.talveno.dittoffi.jvm.jvm.ditto_live_query_signal_available_next(ditto, id)
}

/**
 * legacy_id is the only identifier argument, and the Int status is returned as the binding gives
 * it.
 */
public fun `ditto_live_query_start`(ditto: CValuesRef<CDitto>, legacy_id: Long): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    return com.talveno.dittoffi.jvm.jvm.ditto_live_query_start(ditto, legacy_id)
}

/**
 * This takes the same legacy_id as ditto_live_query_start and returns nothing.
 */
public fun `ditto_live_query_stop`(ditto: CValuesRef<CDitto>, legacy_id: Long): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    com.talveno.dittoffi.jvm.jvm.ditto_live_query_stop(ditto, legacy_id)
}

/**
 * The level is passed as its raw value rather than through a binding enum lookup.
 */
public fun `ditto_log`(level: CLogLevel, msg: String): Unit {
    com.talveno.dittoffi.jvm.jvm.ditto_log(level.value, msg)
}

/**
 * Each emoji-heading and logger enable setter passes its Boolean straight through, so the matching
 * _get function returns whatever the binding reports.
 */
public fun `ditto_logger_emoji_headings_enabled`(enabled: Boolean): Unit {
    com.talveno.dittoffi.jvm.jvm.ditto_logger_emoji_headings_enabled(enabled)
}

public fun `ditto_logger_emoji_headings_enabled_get`(): Boolean {
    return com.talveno.dittoffi.jvm.jvm.ditto_logger_emoji_headings_enabled_get()
}

public fun `ditto_logger_enabled`(enabled: Boolean): Unit {
    com.talveno.dittoffi.jvm.jvm.ditto_logger_enabled(enabled)
}

public fun `ditto_logger_enabled_get`(): Boolean {
    return com.talveno.dittoffi.jvm.jvm.ditto_logger_enabled_get()
}

/**
 * This takes no arguments and returns nothing.
 */
public fun `ditto_logger_init`(): Unit {
    com.talveno.dittoffi.jvm.jvm.ditto_logger_init()
}

/**
 * The setter passes level.value. The getter below rebuilds a CLogLevel from the number the binding
 * returns.
 */
public fun `ditto_logger_minimum_log_level`(log_level: CLogLevel): Unit {
    com.talveno.dittoffi.jvm.jvm.ditto_logger_minimum_log_level(log_level.value)
}

/**
 * The binding returns a number that is converted with toUInt and looked up with
 * CLogLevel.fromOrError, so a level CLogLevel does not know goes to fromOrError's error path.
 */
public fun `ditto_logger_minimum_log_level_get`(): CLogLevel {
    return com.talveno.dittoffi.jvm.jvm.ditto_logger_minimum_log_level_get().let { CLogLevel.fromOrError(it.toUInt()) }
}

/**
 * The callback pointer is kept but retyped so its first parameter is a UInt instead of a
 * CLogLevel, which means the native side calls it with a raw number. A null callback is passed on
 * as null.
 */
public fun `ditto_logger_set_custom_log_cb`(custom_log_cb: CPointer<CFunction<(level: CLogLevel, message: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    val custom_log_cb = custom_log_cb?.reinterpret<CFunction<(level: UInt, message: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.jvm.ditto_logger_set_custom_log_cb(custom_log_cb)
}

/**
 * The binding returns a Byte status rather than a Boolean. log_file may be null.
 */
public fun `ditto_logger_set_log_file`(log_file: String?): Byte {
    return com.talveno.dittoffi.jvm.jvm.ditto_logger_set_log_file(log_file)
}

/**
 * The return is non-nullable: the binding's pointer goes through unwrap before it is retyped.
 * ditto_experimental_make_with_passphrase, in contrast, returns a nullable pointer and reports
 * through error_code.
 */
public fun `ditto_make`(working_dir: String, identity_config: CValuesRef<CIdentityConfig>, history_tracking: HistoryTracking): CPointer<CDitto> {
    val identity_config = identity_config.reinterpretReference<com.talveno.dittoffi.jvm.CIdentityConfig>()
    val history_tracking = com.talveno.dittoffi.jvm.HistoryTracking.byValue(history_tracking.value)
    return com.talveno.dittoffi.jvm.jvm.ditto_make(working_dir, identity_config, history_tracking).unwrap().reinterpret<CDitto>()
}

/**
 * out_attachment is an out-parameter reference retyped to the binding's CAttachment. The bytes
 * slice is retyped to slice_ref_uint8, and the Int return is the binding's status.
 */
public fun `ditto_new_attachment_from_bytes`(ditto: CValuesRef<CDitto>, bytes: CValue<DynamicArray<UByteVarOf<UByte>>>, out_attachment: CValuesRef<com.talveno.dittoffi.CAttachment>): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val bytes = bytes.reinterpret<slice_ref_uint8>()
    val out_attachment = out_attachment.reinterpretReference<com.talveno.dittoffi.jvm.CAttachment>()
    return com.talveno.dittoffi.jvm.jvm.ditto_new_attachment_from_bytes(ditto, bytes, out_attachment)
}

/**
 * file_operation is passed by raw value, like BleDataType, instead of through a binding enum.
 * source_path is a plain String.
 */
public fun `ditto_new_attachment_from_file`(ditto: CValuesRef<CDitto>, source_path: String, file_operation: AttachmentFileOperation, out_attachment: CValuesRef<com.talveno.dittoffi.CAttachment>): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val out_attachment = out_attachment.reinterpretReference<com.talveno.dittoffi.jvm.CAttachment>()
    return com.talveno.dittoffi.jvm.jvm.ditto_new_attachment_from_file(ditto, source_path, file_operation.value, out_attachment)
}

/**
 * The presence text comes back as a C string pointer after unwrap.
 */
public fun `ditto_presence_v3`(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    return com.talveno.dittoffi.jvm.jvm.ditto_presence_v3(ditto).unwrap().reinterpret<ByteVarOf<Byte>>()
}

/**
 * The name and query lists are both slices of nullable C string pointers, retyped to
 * slice_ref_char_const_ptr. The wrapper does not check that the two lists have the same length.
 */
public fun `ditto_queries_hash`(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>, queries: CValue<DynamicArray<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>): CValue<U64Result> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val coll_names = coll_names.reinterpret<com.talveno.dittoffi.jvm.slice_ref_char_const_ptr>()
    val queries = queries.reinterpret<com.talveno.dittoffi.jvm.slice_ref_char_const_ptr>()
    return com.talveno.dittoffi.jvm.jvm.ditto_queries_hash(ditto, coll_names, queries).reinterpret<U64Result>()
}

/**
 * This converts the same inputs as ditto_queries_hash but returns a BoxedCharPtrResult instead of
 * a U64Result.
 */
public fun `ditto_queries_hash_mnemonic`(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>, queries: CValue<DynamicArray<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>): CValue<BoxedCharPtrResult> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val coll_names = coll_names.reinterpret<com.talveno.dittoffi.jvm.slice_ref_char_const_ptr>()
    val queries = queries.reinterpret<com.talveno.dittoffi.jvm.slice_ref_char_const_ptr>()
    return com.talveno.dittoffi.jvm.jvm.ditto_queries_hash_mnemonic(ditto, coll_names, queries)
        .reinterpret<BoxedCharPtrResult>()
}

/**
 * The read transaction is returned inside a CReadTransactionResult struct that the wrapper does
 * not open.
 */
public fun `ditto_read_transaction`(ditto: CValuesRef<CDitto>): CValue<CReadTransactionResult> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    return com.talveno.dittoffi.jvm.jvm.ditto_read_transaction(ditto).reinterpret<CReadTransactionResult>()
}

/**
 * The CReadTransaction reference is cast to the binding's type and forwarded; nothing is returned.
 */
public fun `ditto_read_transaction_free`(transaction: CValuesRef<CReadTransaction>): Unit {
    val transaction =
        transaction.reinterpretReference<com.talveno.dittoffi.jvm.CReadTransaction>()
    com.talveno.dittoffi.jvm.jvm.ditto_read_transaction_free(transaction)
}

/**
 * component is narrowed to UByte as in ditto_disk_usage. Here c_cb is optional too, so all three
 * function pointers may be null. A null observer from the binding stays null.
 */
public fun `ditto_register_disk_usage_callback`(ditto: CValuesRef<CDitto>, component: FsComponent, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, data: CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>?): CPointer<DiskUsageObserver>? {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val component = component.value.toUByte()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?, data: CValue<slice_ref_uint8>) -> Unit>>()
    return com.talveno.dittoffi.jvm.jvm.ditto_register_disk_usage_callback(ditto, component,
            ctx, retain, release, c_cb)?.reinterpret<DiskUsageObserver>()
}

/**
 * The plain and _owned presence registrations have identical signatures and conversions; only the
 * binding function they call differs.
 */
public fun `ditto_register_presence_callback_v3`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.jvm.ditto_register_presence_callback_v3(ditto, ctx, retain,
            release, c_cb)
}

public fun `ditto_register_presence_callback_v3_owned`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.jvm.ditto_register_presence_callback_v3_owned(ditto, ctx,
            retain, release, c_cb)
}

/**
 * The callback is retyped so its source and condition arguments use the binding's ConditionSource
 * and TransportCondition types. The wrapper adds no per-call mapping of those values.
 */
public fun `ditto_register_transport_condition_changed_callback`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, source: ConditionSource, condition: TransportCondition) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<out CPointed>?, source: com.talveno.dittoffi.jvm.ConditionSource, condition: com.talveno.dittoffi.jvm.TransportCondition) -> Unit>>()
    com.talveno.dittoffi.jvm.jvm.ditto_register_transport_condition_changed_callback(ditto, ctx,
            retain, release, c_cb)
}

/**
 * The handle is the DiskUsageObserver type that ditto_register_disk_usage_callback returns. It is
 * cast and forwarded.
 */
public fun `ditto_release_disk_usage_callback`(handle: CValuesRef<DiskUsageObserver>): Unit {
    val handle = handle.reinterpretReference<com.talveno.dittoffi.jvm.DiskUsageObserver>()
    com.talveno.dittoffi.jvm.jvm.ditto_release_disk_usage_callback(handle)
}

/**
 * limit and offset are UInt here, while ditto_add_subscription takes Int for the same pair. A null
 * query_args_cbor becomes a ZeroValue sized for slice_ref_uint8.
 */
fun ditto_remove_subscription(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: UInt, offset: UInt): Int = com.talveno.dittoffi.jvm.jvm.ditto_remove_subscription(ditto.reinterpretReference<CDitto>(), collection, query, query_args_cbor?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), order_by.reinterpret(), limit, offset)
/**
 * This registers three required callbacks, for completion, progress and deletion, plus optional
 * retain and release. Each one is retyped and none is wrapped. The progress callback receives
 * downloaded_bytes and total_bytes as ULong values.
 */
fun ditto_resolve_attachment(ditto: CValuesRef<CDitto>, id: CValue<DynamicArray<UByteVarOf<UByte>>>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>?, on_complete_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>, attachment_handle: CPointer<AttachmentHandle>) -> Unit>>, on_progress_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>, downloaded_bytes: ULong, total_bytes: ULong) -> Unit>>, on_deleted_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>): CValue<CancelTokenResult> = com.talveno.dittoffi.jvm.jvm.ditto_resolve_attachment(ditto.reinterpretReference<CDitto>(), id.reinterpret(), ctx, retain?.reinterpret(), release?.reinterpret(), on_complete_cb.reinterpret(), on_progress_cb.reinterpret(), on_deleted_cb.reinterpret()).reinterpret()
/**
 * Only the instance pointer is sent, and the Int status is returned unchanged.
 */
fun ditto_run_garbage_collection(ditto: CValuesRef<CDitto>): Int = com.talveno.dittoffi.jvm.jvm.ditto_run_garbage_collection(ditto.reinterpretReference<CDitto>())
/**
 * The Android transport helpers from here take no instance pointer; each forwards straight to the
 * binding.
 */
fun ditto_sdk_transports_android_is_inited(): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_is_inited()
/**
 * The missing-permissions text is returned as a C string pointer after unwrap.
 */
fun ditto_sdk_transports_android_missing_permissions(): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_missing_permissions().unwrap().reinterpret()
/**
 * Unlike ditto_sdk_transports_android_missing_permissions, this variant returns a nullable untyped
 * pointer straight from the binding, without unwrap.
 */
fun ditto_sdk_transports_android_missing_permissions_jni_array(): CPointer<out CPointed>? = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_missing_permissions_jni_array()
fun ditto_sdk_transports_android_shutdown() = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_shutdown()
/**
 * error.value is passed as a raw number, and the description pointer is unwrapped and retyped.
 */
fun ditto_sdk_transports_error_description(error: DittoSdkTransportsError): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_description(error.value).unwrap().reinterpret()
fun ditto_sdk_transports_error_free(it: CValuesRef<DittoSdkTransportsError.Var>) = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_free(it.reinterpretReference())
/**
 * The returned cell has the DittoSdkTransportsError.Var type that ditto_sdk_transports_init,
 * ditto_sdk_transports_error_value and ditto_sdk_transports_error_free take.
 */
fun ditto_sdk_transports_error_new(): CPointer<DittoSdkTransportsError.Var> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_new().unwrap().reinterpret()
/**
 * The raw value read from the error cell is converted with toUInt and resolved with
 * DittoSdkTransportsError.fromOrError.
 */
fun ditto_sdk_transports_error_value(it: CValuesRef<DittoSdkTransportsError.Var>): DittoSdkTransportsError = DittoSdkTransportsError.fromOrError(com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_value(it.reinterpretReference()).toUInt())
/**
 * Success is reported as a Boolean, and out_error is a cell of the type
 * ditto_sdk_transports_error_new returns.
 */
fun ditto_sdk_transports_init(out_error: CValuesRef<DittoSdkTransportsError.Var>): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_init(out_error.reinterpretReference())
/**
 * env and context are untyped references forwarded without casts. The Boolean result is the
 * binding's own.
 */
fun ditto_sdk_transports_set_android_context(env: CValuesRef<*>?, context: CValuesRef<*>?): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_set_android_context(env, context)
/**
 * The binding returns a C string pointer even for this setter; the pointer is unwrapped and
 * retyped.
 */
fun ditto_set_device_name(ditto: CValuesRef<CDitto>, device_name: String): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_set_device_name(ditto.reinterpretReference<CDitto>(), device_name).unwrap().reinterpret()
fun ditto_shutdown(ditto: CValuesRef<CDitto>) = com.talveno.dittoffi.jvm.jvm.ditto_shutdown(ditto.reinterpretReference<CDitto>())
fun ditto_small_peer_info_get_is_enabled(ditto: CValuesRef<CDitto>): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_is_enabled(ditto.reinterpretReference<CDitto>())
fun ditto_small_peer_info_get_metadata(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_metadata(ditto.reinterpretReference<CDitto>()).unwrap().reinterpret()
/**
 * The binding returns an enum whose value is resolved with
 * DittoSmallPeerInfoSyncScope.fromOrError. The setter below does the reverse through byValue.
 */
fun ditto_small_peer_info_get_sync_scope(ditto: CValuesRef<CDitto>): DittoSmallPeerInfoSyncScope = DittoSmallPeerInfoSyncScope.fromOrError(com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_sync_scope(ditto.reinterpretReference<CDitto>()).value)
fun ditto_small_peer_info_set_enabled(ditto: CValuesRef<CDitto>, set_enabled: Boolean) = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_enabled(ditto.reinterpretReference<CDitto>(), set_enabled)
/**
 * metadata is a String forwarded unchanged, and the Int status comes back from the binding.
 */
fun ditto_small_peer_info_set_metadata(ditto: CValuesRef<CDitto>, metadata: String): Int = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_metadata(ditto.reinterpretReference<CDitto>(), metadata)
fun ditto_small_peer_info_set_sync_scope(ditto: CValuesRef<CDitto>, scope: DittoSmallPeerInfoSyncScope) = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_sync_scope(ditto.reinterpretReference<CDitto>(), com.talveno.dittoffi.jvm.DittoSmallPeerInfoSyncScope.byValue(scope.value))
fun ditto_sparse_vec_documents_free(docs: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>) = com.talveno.dittoffi.jvm.jvm.ditto_sparse_vec_documents_free(docs.reinterpret())
/**
 * manufacturer_data and name are both optional, and each becomes its own zeroed slice_ref_uint8
 * when null. rssi is a Float and manufacturer_data_includes_id a Boolean, both forwarded
 * unchanged.
 */
fun ditto_transports_ble_advertisement_heard(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, manufacturer_data: CValue<DynamicArray<UByteVarOf<UByte>>>?, manufacturer_data_includes_id: Boolean, name: CValue<DynamicArray<UByteVarOf<UByte>>>?, rssi: Float) = com.talveno.dittoffi.jvm.jvm.ditto_transports_ble_advertisement_heard(handle.reinterpretReference<TransportHandle_BlePlatformEvent>(), peripheral_uuid.reinterpretReference(), manufacturer_data?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), manufacturer_data_includes_id, name?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), rssi)
fun ditto_transports_diagnostics(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_transports_diagnostics(ditto.reinterpretReference<CDitto>()).unwrap().reinterpret()

/**
 * This needs both the instance pointer and the handle reference; the Int status is returned as is.
 */
fun ditto_unregister_and_free_legacy_subscription(
  ditto: CValuesRef<CDitto>,
  handle: CValuesRef<LegacySubscriptionHandle>
): Int = jvm.ditto_unregister_and_free_legacy_subscription(
  ditto.reinterpretReference(),
  handle.reinterpretReference()
)

/**
 * out_cbor is a reference to a slice that the native side may fill, and the Int return is the
 * binding's status.
 */
fun ditto_validate_document_id(
  cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  out_cbor: CValuesRef<DynamicArray<UByteVarOf<UByte>>>
): Int = jvm.ditto_validate_document_id(
  cbor.reinterpret(),
  out_cbor.reinterpretReference()
)

/**
 * The vector is passed by value and retyped without its elements being touched.
 */
fun ditto_vec_char_ptr_free(char_p: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>) = jvm.ditto_vec_char_ptr_free(
  char_p.reinterpret()
)

/**
 * This handles a vector of byte slices the same way as ditto_vec_char_ptr_free: one retype, one
 * forward.
 */
fun ditto_vec_slice_boxed_uint8_t_free(slice_boxed: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>) = jvm.ditto_vec_slice_boxed_uint8_t_free(
  slice_boxed.reinterpret()
)

/**
 * out_err_msg is optional and stays null when omitted. The binding's result goes to
 * LicenseVerificationResult.fromOrError without a toUInt step, unlike the other fromOrError calls
 * in this file.
 */
fun ditto_verify_license(
  ditto: CValuesRef<CDitto>,
  license: String,
  out_err_msg: CValuesRef<com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<ByteVarOf<Byte>>>>?
): LicenseVerificationResult = jvm.ditto_verify_license(
  ditto.reinterpretReference(),
  license,
  out_err_msg?.reinterpretReference()
).let { LicenseVerificationResult.fromOrError(it) }

/**
 * The Wi-Fi Aware client and server online and offline requests each take only the handle returned
 * by ditto_add_wifi_aware_transport.
 */
fun ditto_wifi_aware_client_go_offline_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_client_go_offline_request(
  handle.reinterpretReference()
)

fun ditto_wifi_aware_client_go_online_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_client_go_online_request(
  handle.reinterpretReference()
)

/**
 * port is a UShort and scope_id a UInt, both unchanged. protocol is an Int passed as is, and the
 * two Strings are forwarded without parsing.
 */
fun ditto_wifi_aware_client_network_did_create(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  announce_string: String,
  scope_id: UInt,
  peer_host_address: String,
  port: UShort,
  protocol: Int
) = jvm.ditto_wifi_aware_client_network_did_create(
  handle.reinterpretReference(),
  announce_string,
  scope_id,
  peer_host_address,
  port,
  protocol
)

/**
 * The appeared, did_not_connect and disappeared events share one shape: the Wi-Fi Aware handle
 * plus a String forwarded unchanged.
 */
fun ditto_wifi_aware_client_peer_appeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  announce_string: String
) = jvm.ditto_wifi_aware_client_peer_appeared(
  handle.reinterpretReference(),
  announce_string
)

fun ditto_wifi_aware_client_peer_did_not_connect(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  announce_string: String
) = jvm.ditto_wifi_aware_client_peer_did_not_connect(
  handle.reinterpretReference(),
  announce_string
)

fun ditto_wifi_aware_client_peer_disappeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  announce_string: String
) = jvm.ditto_wifi_aware_client_peer_disappeared(
  handle.reinterpretReference(),
  announce_string
)

/**
 * state and condition are mapped by raw value through let, the same mapping that
 * ble_scanning_state_changed uses.
 */
fun ditto_wifi_aware_client_scanning_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  state: OnlineState,
  condition: TransportCondition
) = jvm.ditto_wifi_aware_client_scanning_state_changed(
  handle.reinterpretReference(),
  state.value.let { com.talveno.dittoffi.jvm.OnlineState.byValue(it) },
  condition.value.let { com.talveno.dittoffi.jvm.TransportCondition.byValue(it) }
)

/**
 * This is the server-side counterpart of the client scanning event, with the same raw-value
 * mapping for both enums.
 */
fun ditto_wifi_aware_server_advertising_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  state: OnlineState,
  condition: TransportCondition
) = jvm.ditto_wifi_aware_server_advertising_state_changed(
  handle.reinterpretReference(),
  state.value.let { com.talveno.dittoffi.jvm.OnlineState.byValue(it) },
  condition.value.let { com.talveno.dittoffi.jvm.TransportCondition.byValue(it) }
)

fun ditto_wifi_aware_server_go_offline_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_server_go_offline_request(
  handle.reinterpretReference()
)

fun ditto_wifi_aware_server_go_online_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_server_go_online_request(
  handle.reinterpretReference()
)

/**
 * The scope_id added and removed events each carry a bare UInt. Nothing is recorded on the Kotlin
 * side between them.
 */
fun ditto_wifi_aware_server_network_scope_id_added(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  scope_id: UInt
) = jvm.ditto_wifi_aware_server_network_scope_id_added(
  handle.reinterpretReference(),
  scope_id
)

fun ditto_wifi_aware_server_network_scope_id_removed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>,
  scope_id: UInt
) = jvm.ditto_wifi_aware_server_network_scope_id_removed(
  handle.reinterpretReference(),
  scope_id
)

/**
 * This takes the Wi-Fi Aware handle type, not the BLE one, which has its own free function,
 * ditto_ble_transport_free_handle.
 */
fun ditto_wifi_aware_transport_free_handle(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_transport_free_handle(
  handle.reinterpretReference()
)

/**
 * log_hint may be null. The CWriteTransactionResult is retyped inside let.
 */
fun ditto_write_transaction(
  ditto: CValuesRef<CDitto>,
  log_hint: String?
): CValue<CWriteTransactionResult> = jvm.ditto_write_transaction(
  ditto.reinterpretReference(),
  log_hint
).let { it.reinterpret() }

/**
 * The metadata is a CBOR byte slice attached to the given write transaction reference; the Int
 * status comes back unchanged.
 */
fun ditto_write_transaction_add_metadata(
  transaction: CValuesRef<CWriteTransaction>,
  metadata_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>
): Int = jvm.ditto_write_transaction_add_metadata(
  transaction.reinterpretReference(),
  metadata_cbor.reinterpret()
)

/**
 * Commit and rollback both need the instance and the transaction and pass their Int results
 * through. ditto_write_transaction_free is a separate call that takes only the transaction.
 */
fun ditto_write_transaction_commit(
  ditto: CValuesRef<CDitto>,
  transaction: CValuesRef<CWriteTransaction>
): Int = jvm.ditto_write_transaction_commit(
  ditto.reinterpretReference(),
  transaction.reinterpretReference()
)

fun ditto_write_transaction_free(transaction: CValuesRef<CWriteTransaction>) = jvm.ditto_write_transaction_free(
  transaction.reinterpretReference()
)

fun ditto_write_transaction_rollback(
  ditto: CValuesRef<CDitto>,
  transaction: CValuesRef<CWriteTransaction>
): Int = jvm.ditto_write_transaction_rollback(
  ditto.reinterpretReference(),
  transaction.reinterpretReference()
)

fun dittoffi_DEFAULT_DATABASE_ID(): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_DEFAULT_DATABASE_ID().unwrap()
  .unwrap()
  .reinterpret()

fun dittoffi_DITTO_DEVELOPMENT_PROVIDER(): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_DITTO_DEVELOPMENT_PROVIDER().unwrap()
  .unwrap()
  .reinterpret()

/**
 * The acceptor reference is forwarded; the wrapper keeps no count of retains or releases.
 */
fun dittoffi_acceptor_release(acceptor: CValuesRef<Acceptor>) = jvm.dittoffi_acceptor_release(
  acceptor.reinterpretReference()
)

// The native side reports the reliability as a single unsigned byte.
fun dittoffi_acceptor_reliability(acceptor: CValuesRef<Acceptor>): Reliability = jvm.dittoffi_acceptor_reliability(
  acceptor.reinterpretReference()
).let { Reliability.fromOrError(it.toUInt()) }

/**
 * retain returns an Acceptor value retyped from the binding. Any pairing with
 * dittoffi_acceptor_release is handled outside this wrapper.
 */
fun dittoffi_acceptor_retain(acceptor: CValuesRef<Acceptor>): CValue<Acceptor> = jvm.dittoffi_acceptor_retain(
  acceptor.reinterpretReference()
).let { it.reinterpret() }

/**
 * The topic comes back as a Topic value, which dittoffi_topic_as_str accepts by reference.
 */
fun dittoffi_acceptor_topic(acceptor: CValuesRef<Acceptor>): CValue<Topic> = jvm.dittoffi_acceptor_topic(
  acceptor.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_alloc_tracking_start() = jvm.dittoffi_alloc_tracking_start()

/**
 * stop returns a nullable C string pointer, and null is passed through rather than unwrapped.
 */
fun dittoffi_alloc_tracking_stop(): CPointer<ByteVarOf<Byte>>? = jvm.dittoffi_alloc_tracking_stop()?.reinterpret()

/**
 * This returns dittoffi_result_char_ptr, the result-struct form of the login-with-token calls
 * above.
 */
fun dittoffi_auth_client_login_with_token_v2(
  ditto: CValuesRef<CDitto>,
  token: String,
  provider: String
): CValue<dittoffi_result_char_ptr> = jvm.dittoffi_auth_client_login_with_token_v2(
  ditto.reinterpretReference(),
  token,
  provider
).let { it.reinterpret() }

/**
 * auth_cb and refresh_cb are both required. Each receives the context, a nullable request pointer
 * and a byte slice. The request pointer types match the references taken by the
 * auth_server_*_submit_with_* functions at the top of the file.
 */
fun dittoffi_authentication_register_local_server_backend(
  ditto: CValuesRef<CDitto>,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  auth_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<CAuthServerAuthRequest>?, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>,
  refresh_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<CAuthServerRefreshRequest>?, CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>
) = jvm.dittoffi_authentication_register_local_server_backend(
  ditto.reinterpretReference(),
  ctx,
  retain?.let { it.reinterpret() },
  release?.let { it.reinterpret() },
  auth_cb.reinterpret(),
  refresh_cb.reinterpret()
)

fun dittoffi_authentication_status_free(status: CValuesRef<dittoffi_authentication_status>) = jvm.dittoffi_authentication_status_free(
  status.reinterpretReference()
)

/**
 * The Boolean comes straight from the binding for the given status reference.
 */
fun dittoffi_authentication_status_is_authenticated(auth_status: CValuesRef<dittoffi_authentication_status>): Boolean = jvm.dittoffi_authentication_status_is_authenticated(
  auth_status.reinterpretReference()
)

/**
 * The user id may be null, and the safe call keeps it null instead of unwrapping it.
 */
fun dittoffi_authentication_status_user_id(auth_status: CValuesRef<dittoffi_authentication_status>): CPointer<ByteVarOf<Byte>>? = jvm.dittoffi_authentication_status_user_id(
  auth_status.reinterpretReference()
)?.reinterpret()

/**
 * padding_mode is passed by raw value, and the encoded text comes back as a C string pointer after
 * unwrap.
 */
fun dittoffi_base64_encode(bytes: CValue<DynamicArray<UByteVarOf<UByte>>>, padding_mode: Base64PaddingMode): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_base64_encode(
  bytes.reinterpret(),
  padding_mode.value
).unwrap().reinterpret()

/**
 * BindResult_Layout is tested with is_ok, described with to_cstr and consumed with unwrap to give
 * the Acceptor. is_ok and to_cstr take a reference, while unwrap takes the struct value itself.
 */
fun dittoffi_bind_result_is_ok(result: CValuesRef<BindResult_Layout>): Boolean = jvm.dittoffi_bind_result_is_ok(
  result.reinterpretReference()
)

fun dittoffi_bind_result_to_cstr(result: CValuesRef<BindResult_Layout>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bind_result_to_cstr(
  result.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_bind_result_unwrap(result: CValue<BindResult_Layout>): CValue<Acceptor> = jvm.dittoffi_bind_result_unwrap(
  result.reinterpret()
).let { it.reinterpret() }

/**
 * as_slice and clone take a Bytes reference. dittoffi_bytes_copied_from_slice goes the other way,
 * from a slice to a Bytes value.
 */
fun dittoffi_bytes_as_slice(bytes: CValuesRef<Bytes>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bytes_as_slice(
  bytes.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_bytes_clone(bytes: CValuesRef<Bytes>): CValue<Bytes> = jvm.dittoffi_bytes_clone(
  bytes.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_bytes_copied_from_slice(slice: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<Bytes> = jvm.dittoffi_bytes_copied_from_slice(
  slice.reinterpret()
).let { it.reinterpret() }

/**
 * This returns a pointer to a boxed slice after unwrap.
 * dittoffi_bytes_double_boxed_byte_slice_free takes that same pointer type.
 */
fun dittoffi_bytes_double_box_byte_slice(slice: CValue<DynamicArray<UByteVarOf<UByte>>>): CPointer<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bytes_double_box_byte_slice(
  slice.reinterpret()
).unwrap().reinterpret()

public fun dittoffi_bytes_double_boxed_byte_slice_free(boxed: CValuesRef<DynamicArray<UByteVarOf<UByte>>>) {
  jvm.dittoffi_bytes_double_boxed_byte_slice_free(boxed.reinterpretReference())
}

public fun dittoffi_bytes_drop(bytes: CValuesRef<Bytes>) {
  jvm.dittoffi_bytes_drop(bytes.reinterpretReference())
}

/**
 * The binding's option value is tested with takeIfNotZeroed, so a none whose leading pointer-sized
 * bytes are zero becomes Kotlin null.
 */
public fun dittoffi_bytes_option_none(): CValue<Bytes>? {
  val value = jvm.dittoffi_bytes_option_none().takeIfNotZeroed()
  return value?.reinterpret()
}

/**
 * Even the some constructor goes through the zero test, so wrapping a Bytes value whose first
 * pointer-sized bytes are zero also yields null.
 */
public fun dittoffi_bytes_option_some(bytes: CValue<Bytes>): CValue<Bytes>? {
  val value = jvm.dittoffi_bytes_option_some(bytes.reinterpret()).takeIfNotZeroed()
  return value?.reinterpret()
}

/**
 * ty is a String sent with the bytes. The dittoffi_result_slice_boxed_uint8 struct comes back
 * retyped.
 */
public fun dittoffi_cbor_round_trip(ty: String, bytes: CValue<DynamicArray<UByteVarOf<UByte>>>):
    CValue<dittoffi_result_slice_boxed_uint8> =
    jvm.dittoffi_cbor_round_trip(ty, bytes.reinterpret()).reinterpret()

/**
 * Both CBOR inputs are byte slices retyped separately. The BoolResult struct is returned without
 * inspection.
 */
public fun dittoffi_check_doc_cbor_against_provided_cbor(document_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    provided_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<BoolResult> =
    jvm.dittoffi_check_doc_cbor_against_provided_cbor(document_cbor.reinterpret(),
    provided_cbor.reinterpret()).reinterpret()

/**
 * The cancel, release and retain functions on ConnectionHandle each forward a reference. Only
 * retain returns a value, a ConnectionHandle.
 */
public fun dittoffi_connection_handle_cancel(handle: CValuesRef<ConnectionHandle>) {
  jvm.dittoffi_connection_handle_cancel(handle.reinterpretReference())
}

public fun dittoffi_connection_handle_release(handle: CValuesRef<ConnectionHandle>) {
  jvm.dittoffi_connection_handle_release(handle.reinterpretReference())
}

public fun dittoffi_connection_handle_retain(handle: CValuesRef<ConnectionHandle>):
    CValue<ConnectionHandle> = jvm.dittoffi_connection_handle_retain(handle.reinterpretReference()
    ).reinterpret()

/**
 * authorized is mapped to the binding's authorization enum by raw value inside let. Nothing is
 * returned.
 */
public fun dittoffi_connection_request_authorize(r: CValuesRef<dittoffi_connection_request>,
    authorized: dittoffi_connection_request_authorization) {
  jvm.dittoffi_connection_request_authorize(r.reinterpretReference(),
      authorized.let { com.talveno.dittoffi.jvm.dittoffi_connection_request_authorization.byValue(it.value) })
}

/**
 * The binding's enum value is resolved with dittoffi_connection_type.fromOrError, using value
 * directly without a toUInt step.
 */
public fun dittoffi_connection_request_connection_type(r: CValuesRef<dittoffi_connection_request>):
    dittoffi_connection_type {
  val _result = jvm.dittoffi_connection_request_connection_type(r.reinterpretReference())
  return _result.let { dittoffi_connection_type.fromOrError(it.value) }
}

public fun dittoffi_connection_request_free(__arg_0: CValuesRef<dittoffi_connection_request>) {
  jvm.dittoffi_connection_request_free(__arg_0.reinterpretReference())
}

/**
 * Both metadata getters return a byte-slice value rather than a C string pointer, unlike
 * dittoffi_connection_request_peer_key_string.
 */
public fun dittoffi_connection_request_identity_service_metadata_json(r: CValuesRef<dittoffi_connection_request>):
    CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_connection_request_identity_service_metadata_json(r.reinterpretReference()).reinterpret()

public fun dittoffi_connection_request_peer_key_string(r: CValuesRef<dittoffi_connection_request>):
    CPointer<ByteVarOf<Byte>> = jvm.dittoffi_connection_request_peer_key_string(r.reinterpretReference()
    ).unwrap().reinterpret()

public fun dittoffi_connection_request_peer_metadata_json(r: CValuesRef<dittoffi_connection_request>):
    CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_connection_request_peer_metadata_json(r.reinterpretReference()).reinterpret()

/**
 * ConnectionResult_Layout follows the same is_ok, to_cstr and unwrap pattern as BindResult_Layout,
 * with unwrap giving a StreamCandidate.
 */
public fun dittoffi_connection_result_is_ok(result: CValuesRef<ConnectionResult_Layout>): Boolean =
    jvm.dittoffi_connection_result_is_ok(result.reinterpretReference())

public fun dittoffi_connection_result_to_cstr(result: CValuesRef<ConnectionResult_Layout>):
    CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_connection_result_to_cstr(result.reinterpretReference()).reinterpret()

public fun dittoffi_connection_result_unwrap(result: CValue<ConnectionResult_Layout>):
    CValue<StreamCandidate> = jvm.dittoffi_connection_result_unwrap(result.reinterpret()).reinterpret()

public fun dittoffi_crypto_generate_secure_random_token(): CPointer<ByteVarOf<Byte>> =
    jvm.dittoffi_crypto_generate_secure_random_token().unwrap().reinterpret()

/**
 * items is a slice of query-result-item pointers, and the diff comes back as a byte slice.
 */
public fun dittoffi_differ_diff(differ: CValuesRef<dittoffi_differ>,
    items: CValue<DynamicArray<CPointerVarOf<CPointer<dittoffi_query_result_item>>>>):
    CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_differ_diff(differ.reinterpretReference(),
    items.reinterpret()).reinterpret()

public fun dittoffi_differ_free(differ: CValuesRef<dittoffi_differ>) {
  jvm.dittoffi_differ_free(differ.reinterpretReference())
}

/**
 * dittoffi_differ_identity_key_path_count gives a ULong and this function takes idx as a ULong, so
 * indices run from 0 to one below the count. Each path pointer is unwrapped.
 */
public fun dittoffi_differ_identity_key_path_at(differ: CValuesRef<dittoffi_differ>,
    idx: ULong): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_differ_identity_key_path_at(differ.reinterpretReference(), idx).unwrap().reinterpret()

public fun dittoffi_differ_identity_key_path_count(differ: CValuesRef<dittoffi_differ>): ULong =
    jvm.dittoffi_differ_identity_key_path_count(differ.reinterpretReference()).toULong()

public fun dittoffi_differ_new(): CPointer<dittoffi_differ> = jvm.dittoffi_differ_new().unwrap().reinterpret()

/**
 * This takes a slice of C string pointers and returns a result struct, where dittoffi_differ_new
 * returns a plain pointer.
 */
public fun dittoffi_differ_new_with_identity_key_paths_throws(identity_key_paths: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>):
    CValue<dittoffi_result_dittoffi_differ_ptr> =
    jvm.dittoffi_differ_new_with_identity_key_paths_throws(identity_key_paths.reinterpret()
    ).reinterpret()

public fun dittoffi_ditto_absolute_persistence_directory(ditto: CValuesRef<CDitto>):
    CPointer<ByteVarOf<Byte>> = jvm.dittoffi_ditto_absolute_persistence_directory(ditto.reinterpretReference()
    ).unwrap().reinterpret()

public fun dittoffi_ditto_capture_stack_trace_string_internal(): CPointer<ByteVarOf<Byte>> =
    jvm.dittoffi_ditto_capture_stack_trace_string_internal().unwrap().reinterpret()

/**
 * The instance's configuration comes back as a byte slice. dittoffi_ditto_config_default returns
 * the same type without needing an instance.
 */
public fun dittoffi_ditto_config(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_ditto_config(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_ditto_config_default(): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_ditto_config_default().reinterpret()

/**
 * The bool and u64 system-parameter getters differ only in their result struct; parameter_name is
 * forwarded as a String.
 */
public fun dittoffi_ditto_get_system_parameter_bool(ditto: CValuesRef<CDitto>, parameter_name: String):
    CValue<dittoffi_result_bool> =
    jvm.dittoffi_ditto_get_system_parameter_bool(ditto.reinterpretReference(), parameter_name).reinterpret()

public fun dittoffi_ditto_get_system_parameter_u64(ditto: CValuesRef<CDitto>, parameter_name: String):
    CValue<dittoffi_result_uint64> =
    jvm.dittoffi_ditto_get_system_parameter_u64(ditto.reinterpretReference(), parameter_name).reinterpret()

public fun dittoffi_ditto_is_activated(ditto: CValuesRef<CDitto>): Boolean =
    jvm.dittoffi_ditto_is_activated(ditto.reinterpretReference())

public fun dittoffi_ditto_is_sync_active(ditto: CValuesRef<CDitto>): Boolean =
    jvm.dittoffi_ditto_is_sync_active(ditto.reinterpretReference())

/**
 * Nothing is returned; the outcome is delivered through continuation, a boxed closure value handed
 * to the binding. transport_config_mode is mapped by raw value.
 */
public fun dittoffi_ditto_open_async_throws(config_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transport_config_mode: TransportConfigMode, default_root_directory: String,
    continuation: CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>) {
  jvm.dittoffi_ditto_open_async_throws(config_cbor.reinterpret(),
      transport_config_mode.let { com.talveno.dittoffi.jvm.TransportConfigMode.byValue(it.value) },
      default_root_directory, continuation.reinterpret())
}

/**
 * This is the blocking counterpart with the same three inputs; dittoffi_result_CDitto_ptr is
 * returned directly.
 */
public fun dittoffi_ditto_open_throws(config_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transport_config_mode: TransportConfigMode, default_root_directory: String):
    CValue<dittoffi_result_CDitto_ptr> =
    jvm.dittoffi_ditto_open_throws(config_cbor.reinterpret(),
        transport_config_mode.let { com.talveno.dittoffi.jvm.TransportConfigMode.byValue(it.value) },
        default_root_directory).reinterpret()

/**
 * handler is a boxed closure passed by value, and the wrapper keeps no reference to it.
 */
public fun dittoffi_ditto_set_authentication_status_handler(ditto: CValuesRef<CDitto>,
    handler: CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>) {
  jvm.dittoffi_ditto_set_authentication_status_handler(ditto.reinterpretReference(),
      handler.reinterpret())
}

// Top-level wrappers that forward ditto, endpoint, error, logger and panic calls to the jvm bindings,
// converting their arguments and results between the wrapper types and the binding types.

public fun dittoffi_ditto_set_cloud_sync_enabled(
    ditto: CValuesRef<CDitto>,
    enabled: Boolean,
): Unit = jvm.dittoffi_ditto_set_cloud_sync_enabled(ditto.reinterpretReference(),
        enabled)

/**
 * The result is cast to dittoffi_result_void with an explicit type argument because the
 * declaration states no return type to infer it from.
 */
public
fun dittoffi_ditto_set_offline_only_license_token_throws(ditto: CValuesRef<CDitto>,
    license: String) = jvm.dittoffi_ditto_set_offline_only_license_token_throws(ditto.reinterpretReference(),
        license).reinterpret<dittoffi_result_void>()

// A missing handler is passed as a zeroed value.
public
fun dittoffi_ditto_set_panic_handler(panic_handler: CValue<BoxDynFnMut1_void_dittoffi_panic_ptr>?):
        Unit = jvm.dittoffi_ditto_set_panic_handler(panic_handler?.reinterpret() ?:
        cValue<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>())

/**
 * Only the instance pointer is passed, and nothing is returned.
 */
public fun dittoffi_ditto_stop_sync(ditto: CValuesRef<CDitto>): Unit =
        jvm.dittoffi_ditto_stop_sync(ditto.reinterpretReference())

public
/**
 * The transport configuration comes back as a byte slice, the same type that
 * dittoffi_ditto_try_set_transport_config accepts.
 */
fun dittoffi_ditto_transport_config(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>>
        = jvm.dittoffi_ditto_transport_config(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_ditto_trigger_test_panic(): Int = jvm.dittoffi_ditto_trigger_test_panic()

public fun dittoffi_ditto_trigger_test_panic_in_background(): Unit =
        jvm.dittoffi_ditto_trigger_test_panic_in_background()

/**
 * history_tracking and transport_config_mode are both mapped by raw value, and
 * experimental_passphrase may be null. The result struct is retyped.
 */
public
fun dittoffi_ditto_try_new_blocking(working_dir: String, identity_config: CValuesRef<CIdentityConfig>,
    history_tracking: HistoryTracking, experimental_passphrase: String?, transport_config_mode:
            TransportConfigMode): CValue<dittoffi_result_CDitto_ptr> =
        jvm.dittoffi_ditto_try_new_blocking(working_dir,
        identity_config.reinterpretReference(),
        com.talveno.dittoffi.jvm.HistoryTracking.byValue(history_tracking.value), experimental_passphrase,
        com.talveno.dittoffi.jvm.TransportConfigMode.byValue(transport_config_mode.value)).reinterpret()

/**
 * should_validate is a plain Boolean forwarded with the CBOR configuration.
 */
public
fun dittoffi_ditto_try_set_transport_config(ditto: CValuesRef<CDitto>, transport_config_cbor:
        CValue<DynamicArray<UByteVarOf<UByte>>>, should_validate: Boolean): CValue<dittoffi_result_void>
        = jvm.dittoffi_ditto_try_set_transport_config(ditto.reinterpretReference(),
        transport_config_cbor.reinterpret(), should_validate).reinterpret()

/**
 * The dittoffi_result_void struct is returned without inspection.
 */
public fun dittoffi_ditto_try_start_sync(ditto: CValuesRef<CDitto>): CValue<dittoffi_result_void> =
        jvm.dittoffi_ditto_try_start_sync(ditto.reinterpretReference()).reinterpret()

public
fun dittoffi_ditto_use_helper_thread_for_panic_handler_internal(value: Boolean): Unit =
        jvm.dittoffi_ditto_use_helper_thread_for_panic_handler_internal(value)

/**
 * reliability goes over as a UByte through toUByte, which keeps only the low eight bits. on_accept
 * is a shared closure value that is retyped. The returned BindResult_Layout is the input to the
 * dittoffi_bind_result_* functions.
 */
public
fun dittoffi_endpoint_bind_topic(endpoint: CValuesRef<Endpoint>, topic:
        CValue<DynamicArray<UByteVarOf<UByte>>>, reliability: Reliability, on_accept:
        CValue<ArcDynFn1_void_StreamCandidate>): CValue<BindResult_Layout> =
        jvm.dittoffi_endpoint_bind_topic(endpoint.reinterpretReference(),
        topic.reinterpret(), reliability.value.toUByte(), on_accept.reinterpret()).reinterpret()

// Missing arguments are passed as a zeroed value.
public
fun dittoffi_endpoint_connect(endpoint: CValuesRef<Endpoint>, to: CValue<DynamicArray<UByteVarOf<UByte>>>,
    topic: CValue<DynamicArray<UByteVarOf<UByte>>>, reliability: Reliability, request_compression: Boolean,
    timeout_ms: UInt, arguments: CValue<Bytes>?, then: CValue<BoxDynFnMut1_void_ConnectionResult_Layout>):
        CValue<ConnectionHandle> = jvm.dittoffi_endpoint_connect(endpoint.reinterpretReference(),
        to.reinterpret(), topic.reinterpret(), reliability.value.toUByte(), request_compression, timeout_ms,
        arguments?.reinterpret() ?: cValue<com.talveno.dittoffi.jvm.Bytes>(), then.reinterpret()).reinterpret()

public fun dittoffi_endpoint_release(endpoint: CValuesRef<Endpoint>): Unit =
        jvm.dittoffi_endpoint_release(endpoint.reinterpretReference())

/**
 * retain returns an Endpoint value; the wrapper does not track how many exist.
 */
public
fun dittoffi_endpoint_retain(endpoint: CValuesRef<Endpoint>): CValue<Endpoint> =
        jvm.dittoffi_endpoint_retain(endpoint.reinterpretReference()).reinterpret()

/**
 * The safe call keeps a null from the binding as null.
 */
public
fun dittoffi_error_authentication_login_client_info_json(error: CValuesRef<dittoffi_error>):
        CPointer<ByteVarOf<Byte>>? =
        jvm.dittoffi_error_authentication_login_client_info_json(error.reinterpretReference())?.reinterpret()

/**
 * The binding's enum value is resolved with dittoffi_error_code.fromOrError. The function and the
 * enum share the name dittoffi_error_code, and the return type refers to the enum.
 */
public fun dittoffi_error_code(error: CValuesRef<dittoffi_error>): dittoffi_error_code =
        jvm.dittoffi_error_code(error.reinterpretReference()).let { dittoffi_error_code.fromOrError(
        it.value)
}

public fun dittoffi_error_description(error: CValuesRef<dittoffi_error>):
        CPointer<ByteVarOf<Byte>> = jvm.dittoffi_error_description(error.reinterpretReference()).unwrap().reinterpret()

/**
 * error is nullable and forwarded as null when absent.
 */
public fun dittoffi_error_free(error: CValuesRef<dittoffi_error>?): Unit =
        jvm.dittoffi_error_free(error?.reinterpretReference())

/**
 * The legacy code is converted with toUInt before DittoErrorCode.fromOrError resolves it.
 */
public
fun dittoffi_error_internal_get_legacy_error_code(error: CValuesRef<dittoffi_error>):
        DittoErrorCode = jvm.dittoffi_error_internal_get_legacy_error_code(error.reinterpretReference()).let {
        DittoErrorCode.fromOrError(it.toUInt()) }

/**
 * The returned pointer's type, a function over a nullable context that returns Unit, matches the
 * nullable-context retain and release parameters used elsewhere in this file.
 */
public
fun dittoffi_get_noop_void_ptr_fn():
        CPointer<CFunction<Function1<CPointer<out CPointed>?, Unit>>> =
        jvm.dittoffi_get_noop_void_ptr_fn().unwrap().reinterpret()

/**
 * This returns an Endpoint value, the type that dittoffi_endpoint_bind_topic and
 * dittoffi_endpoint_connect take by reference.
 */
public fun dittoffi_get_preview_datastreams(ditto: CValuesRef<CDitto>): CValue<Endpoint> =
        jvm.dittoffi_get_preview_datastreams(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_get_sdk_semver(): CPointer<ByteVarOf<Byte>> =
        jvm.dittoffi_get_sdk_semver().unwrap().reinterpret()

/**
 * Inbound payloads come back as Bytes values. The retain and release functions below forward the
 * Inbound reference with no counting on this side.
 */
public fun dittoffi_inbound_payload(inbound: CValuesRef<Inbound>): CValue<Bytes> =
        jvm.dittoffi_inbound_payload(inbound.reinterpretReference()).reinterpret()

public fun dittoffi_inbound_release(inbound: CValuesRef<Inbound>): Unit =
        jvm.dittoffi_inbound_release(inbound.reinterpretReference())

public fun dittoffi_inbound_retain(inbound: CValuesRef<Inbound>): CValue<Inbound> =
        jvm.dittoffi_inbound_retain(inbound.reinterpretReference()).reinterpret()

public
/**
 * The export result is delivered through the boxed continuation; this call returns Unit.
 */
fun dittoffi_logger_try_export_to_file_async(dest_path: String, continuation:
        CValue<BoxDynFnMut1_void_dittoffi_result_uint64>): Unit =
        jvm.dittoffi_logger_try_export_to_file_async(dest_path,
        continuation.reinterpret())

/**
 * The pointer result is non-null after unwrap, and history tracking and transport mode are mapped
 * by raw value.
 */
public
fun dittoffi_make_with_transport_config_mode(working_dir: String, identity_config:
        CValuesRef<CIdentityConfig>, history_tracking: HistoryTracking, transport_config_mode:
            TransportConfigMode): CPointer<CDitto> =
        jvm.dittoffi_make_with_transport_config_mode(working_dir,
        identity_config.reinterpretReference(),
        com.talveno.dittoffi.jvm.HistoryTracking.byValue(history_tracking.value),
        com.talveno.dittoffi.jvm.TransportConfigMode.byValue(transport_config_mode.value)).unwrap().reinterpret()

public fun dittoffi_panic_free(__arg_0: CValuesRef<dittoffi_panic>): Unit =
        jvm.dittoffi_panic_free(__arg_0.reinterpretReference())

public
/**
 * The message pointer is unwrapped and retyped, the same as the stack-trace getter after it.
 */
fun dittoffi_panic_message(panic: CValuesRef<dittoffi_panic>): CPointer<ByteVarOf<Byte>> =
        jvm.dittoffi_panic_message(panic.reinterpretReference()).unwrap().reinterpret()

fun dittoffi_panic_stack_trace_string(panic: CValuesRef<dittoffi_panic>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_panic_stack_trace_string(panic.reinterpretReference()).unwrap().reinterpret()

/**
 * Peer public keys travel as OpaquePointerArray2 values. clone takes a reference, delete takes the
 * value, and from_str returns a tuple that pairs a Boolean with the key.
 */
fun dittoffi_peer_pubkey_clone(peer_pubkey: CValuesRef<OpaquePointerArray2>): CValue<OpaquePointerArray2> = jvm.dittoffi_peer_pubkey_clone(peer_pubkey.reinterpretReference()).reinterpret()

fun dittoffi_peer_pubkey_delete(key: CValue<OpaquePointerArray2>): Unit = jvm.dittoffi_peer_pubkey_delete(key.reinterpret())

fun dittoffi_peer_pubkey_from_str(s: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<Tuple2_bool_void_const_ptr_2_array> = jvm.dittoffi_peer_pubkey_from_str(s.reinterpret()).reinterpret()

fun dittoffi_peer_pubkey_to_cstr(peer_pubkey: CValuesRef<OpaquePointerArray2>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_peer_pubkey_to_cstr(peer_pubkey.reinterpretReference()).reinterpret()

/**
 * The presence graph comes back as a byte slice straight from the binding.
 */
fun dittoffi_presence_graph(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_graph(ditto.reinterpretReference()).reinterpret()

fun dittoffi_presence_observer_cancel(observer: CValuesRef<dittoffi_presence_observer>): Unit = jvm.dittoffi_presence_observer_cancel(observer.reinterpretReference())

fun dittoffi_presence_observer_free(observer: CValuesRef<dittoffi_presence_observer>): Unit = jvm.dittoffi_presence_observer_free(observer.reinterpretReference())

/**
 * The observer id comes back as a byte slice.
 */
fun dittoffi_presence_observer_id(observer: CValuesRef<dittoffi_presence_observer>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_observer_id(observer.reinterpretReference()).reinterpret()

fun dittoffi_presence_observer_is_cancelled(observer: CValuesRef<dittoffi_presence_observer>): Boolean = jvm.dittoffi_presence_observer_is_cancelled(observer.reinterpretReference())

fun dittoffi_presence_peer_metadata_json(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_peer_metadata_json(ditto.reinterpretReference()).reinterpret()

/**
 * callback is a boxed closure value passed on unchanged, and the result struct is retyped.
 */
fun dittoffi_presence_register_observer_throws(ditto: CValuesRef<CDitto>, callback: CValue<BoxDynFnMut1_void_slice_boxed_uint8>): CValue<dittoffi_result_dittoffi_presence_observer_ptr> = jvm.dittoffi_presence_register_observer_throws(ditto.reinterpretReference(), callback.reinterpret()).reinterpret()

// A missing handler is passed to the native side as a zeroed value.
fun dittoffi_presence_set_connection_request_handler(ditto: CValuesRef<CDitto>, ffi_handler: CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>?): Unit = jvm.dittoffi_presence_set_connection_request_handler(ditto.reinterpretReference(), ffi_handler?.reinterpret() ?: cValue<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>())

/**
 * The _throws setter and the try_ setter after it take the same arguments and both return
 * dittoffi_result_void.
 */
fun dittoffi_presence_set_peer_metadata_json_throws(ditto: CValuesRef<CDitto>, peer_info: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_void> = jvm.dittoffi_presence_set_peer_metadata_json_throws(ditto.reinterpretReference(), peer_info.reinterpret()).reinterpret()

fun dittoffi_presence_try_set_peer_metadata_json(ditto: CValuesRef<CDitto>, peer_info: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_void> = jvm.dittoffi_presence_try_set_peer_metadata_json(ditto.reinterpretReference(), peer_info.reinterpret()).reinterpret()

/**
 * has_commit_id and commit_id are separate calls, and the wrapper does not combine them.
 */
fun dittoffi_query_result_commit_id(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_commit_id(result.reinterpretReference())

fun dittoffi_query_result_free(result: CValuesRef<dittoffi_query_result>): Unit = jvm.dittoffi_query_result_free(result.reinterpretReference())

fun dittoffi_query_result_has_commit_id(result: CValuesRef<dittoffi_query_result>): Boolean = jvm.dittoffi_query_result_has_commit_id(result.reinterpretReference())

/**
 * dittoffi_query_result_item_count returns a ULong and this function takes idx as a ULong, so
 * indices run from 0 to one below the count. The item pointer is unwrapped before it is retyped.
 */
fun dittoffi_query_result_item_at(result: CValuesRef<dittoffi_query_result>, idx: ULong): CPointer<dittoffi_query_result_item> = jvm.dittoffi_query_result_item_at(result.reinterpretReference(), idx).unwrap().reinterpret()

fun dittoffi_query_result_item_cbor(item: CValuesRef<dittoffi_query_result_item>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_query_result_item_cbor(item.reinterpretReference()).reinterpret()

fun dittoffi_query_result_item_count(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_item_count(result.reinterpretReference())

fun dittoffi_query_result_item_free(item: CValuesRef<dittoffi_query_result_item>): Unit = jvm.dittoffi_query_result_item_free(item.reinterpretReference())

fun dittoffi_query_result_item_json(item: CValuesRef<dittoffi_query_result_item>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_query_result_item_json(item.reinterpretReference()).unwrap().reinterpret()

/**
 * This builds an item from a byte slice and returns a result struct rather than a bare item
 * pointer.
 */
fun dittoffi_query_result_item_new(query_result_item: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_dittoffi_query_result_item_ptr> = jvm.dittoffi_query_result_item_new(query_result_item.reinterpret()).reinterpret()

/**
 * Mutated document ids are read by index in the same way as items, with the count given by the
 * function after it.
 */
fun dittoffi_query_result_mutated_document_id_at(result: CValuesRef<dittoffi_query_result>, idx: ULong): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_query_result_mutated_document_id_at(result.reinterpretReference(), idx).reinterpret()

fun dittoffi_query_result_mutated_document_id_count(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_mutated_document_id_count(result.reinterpretReference())

fun dittoffi_send_handle_cancel(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): CValue<CancellationResult_Layout> = jvm.dittoffi_send_handle_cancel(handle.reinterpretReference()).reinterpret()

/**
 * The SendStatus number from poll is converted with toUInt and resolved by fromOrError.
 */
fun dittoffi_send_handle_poll(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): SendStatus = jvm.dittoffi_send_handle_poll(handle.reinterpretReference()).let { SendStatus.fromOrError(it.toUInt()) }

fun dittoffi_send_handle_release(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): Unit = jvm.dittoffi_send_handle_release(handle.reinterpretReference())

fun dittoffi_send_handle_retain(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> = jvm.dittoffi_send_handle_retain(handle.reinterpretReference()).reinterpret()

/**
 * keep_previous is forwarded as a Boolean alongside the boxed callback.
 */
fun dittoffi_send_handle_set_on_change(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>, callback: CValue<BoxDynFnMut1_void_SendStatus>, keep_previous: Boolean): Unit = jvm.dittoffi_send_handle_set_on_change(handle.reinterpretReference(), callback.reinterpret(), keep_previous)

/**
 * options is a value of the type dittoffi_store_begin_transaction_options_make returns, passed by
 * value. The transaction arrives through the continuation.
 */
fun dittoffi_store_begin_transaction_async_throws(store: CValuesRef<CDitto>, options: CValue<dittoffi_store_begin_transaction_options>, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>): Unit = jvm.dittoffi_store_begin_transaction_async_throws(store.reinterpretReference(), options.reinterpret(), continuation.reinterpret())

fun dittoffi_store_begin_transaction_options_make(): CValue<dittoffi_store_begin_transaction_options> = jvm.dittoffi_store_begin_transaction_options_make().reinterpret()

fun dittoffi_store_observer_cancel(observer: CValuesRef<dittoffi_store_observer>): Unit = jvm.dittoffi_store_observer_cancel(observer.reinterpretReference())

fun dittoffi_store_observer_free(observer: CValuesRef<dittoffi_store_observer>): Unit = jvm.dittoffi_store_observer_free(observer.reinterpretReference())

/**
 * The observer id comes back as a byte slice, matching the form of the presence and
 * sync-subscription ids.
 */
fun dittoffi_store_observer_id(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_store_observer_id(observer.reinterpretReference()).reinterpret()

fun dittoffi_store_observer_is_cancelled(observer: CValuesRef<dittoffi_store_observer>): Boolean = jvm.dittoffi_store_observer_is_cancelled(observer.reinterpretReference())

// A zeroed value from the native side means there are no query arguments.
fun dittoffi_store_observer_query_arguments(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret()

// Wrappers that call into the native jvm bindings for store observers, observer registration,
// streams and candidate arguments, converting pointers and values at the boundary.

internal fun dittoffi_store_observer_query_arguments_cbor(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments_cbor(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret<DynamicArray<UByteVarOf<UByte>>>()

/**
 * The JSON arguments use the same zero test as the CBOR form above, so an all-zero leading pointer
 * gives null.
 */
internal fun dittoffi_store_observer_query_arguments_json(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments_json(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret<DynamicArray<UByteVarOf<UByte>>>()

/**
 * The query string pointer is unwrapped before it is retyped, so the result is non-null.
 */
internal fun dittoffi_store_observer_query_string(observer: CValuesRef<dittoffi_store_observer>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_store_observer_query_string(observer.reinterpretReference()).unwrap().reinterpret<ByteVarOf<Byte>>()

/**
 * This returns a vector of observer pointers, and dittoffi_store_observers_free_sparse takes that
 * same vector type.
 */
internal fun dittoffi_store_observers(ditto: CValuesRef<CDitto>): CValue<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>> = jvm.dittoffi_store_observers(ditto.reinterpretReference()).reinterpret<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>>()

internal fun dittoffi_store_observers_free_sparse(vec: CValue<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>>): Unit = jvm.dittoffi_store_observers_free_sparse(vec.reinterpret())

// Missing query arguments are passed to the native side as a zeroed slice.
internal fun dittoffi_store_register_observer_throws(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, handler: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>): CValue<dittoffi_result_dittoffi_store_observer_ptr> = jvm.dittoffi_store_register_observer_throws(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(), handler.reinterpret()).reinterpret<dittoffi_result_dittoffi_store_observer_ptr>()

/**
 * port is a Long and post_cobject an untyped reference, both forwarded. Query arguments default to
 * a zeroed slice, and lq_availability is mapped by raw value.
 */
internal fun dittoffi_store_register_observer_via_dart_port(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, lq_availability: LiveQueryAvailability, port: Long, post_cobject: CValuesRef<*>?): CValue<dittoffi_result_int64> = jvm.dittoffi_store_register_observer_via_dart_port(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(), com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value), port, post_cobject).reinterpret<dittoffi_result_int64>()

internal fun dittoffi_store_transactions(ffi_store: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_store_transactions(ffi_store.reinterpretReference()).reinterpret<DynamicArray<UByteVarOf<UByte>>>()

internal fun dittoffi_stream_add_on_close(stream: CValuesRef<Stream>, continuation: CValue<BoxDynFnMut1_void_StreamStatus>): Unit = jvm.dittoffi_stream_add_on_close(stream.reinterpretReference(), continuation.reinterpret())

/**
 * Candidate arguments are optional: takeIfNotZeroed turns a Bytes value with zero leading bytes
 * into null.
 */
internal fun dittoffi_stream_candidate_arguments(candidate: CValuesRef<StreamCandidate>): CValue<Bytes>? = jvm.dittoffi_stream_candidate_arguments(candidate.reinterpretReference()).takeIfNotZeroed()?.reinterpret<Bytes>()

/**
 * This opens the candidate with a receive closure. The call uses named arguments, so the binding's
 * parameter names must match these at compile time.
 */
public fun dittoffi_stream_candidate_open(
    candidate: CValuesRef<StreamCandidate>,
    on_recv: CValue<BoxDynFnMut1_void_Inbound>,
    arguments: CValue<Bytes>?
): CValue<Tuple2_bool_Stream> =
    jvm.dittoffi_stream_candidate_open(
        candidate = candidate.reinterpretReference(),
        on_recv = on_recv.reinterpret(),
        // A zeroed struct stands in for absent arguments.
        arguments = arguments?.let { it.reinterpret() } ?: ZeroValue(
            sizeOf<com.talveno.dittoffi.jvm.Bytes>().toInt(), alignOf<com.talveno.dittoffi.jvm.Bytes>()
        ),
    ).reinterpret()

/**
 * This write-only variant has no on_recv closure but otherwise handles arguments exactly as
 * dittoffi_stream_candidate_open does.
 */
public fun dittoffi_stream_candidate_open_write_only(
    candidate: CValuesRef<StreamCandidate>,
    arguments: CValue<Bytes>?
): CValue<Tuple2_bool_Stream> =
    jvm.dittoffi_stream_candidate_open_write_only(
        candidate = candidate.reinterpretReference(),
        // A zeroed struct stands in for absent arguments.
        arguments = arguments?.let { it.reinterpret() } ?: ZeroValue(
            sizeOf<com.talveno.dittoffi.jvm.Bytes>().toInt(), alignOf<com.talveno.dittoffi.jvm.Bytes>()
        ),
    ).reinterpret()

public fun dittoffi_stream_candidate_peer_pubkey(candidate: CValuesRef<StreamCandidate>): CValue<OpaquePointerArray2> =
    jvm.dittoffi_stream_candidate_peer_pubkey(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

/**
 * retain returns a StreamCandidate value while release returns Unit; neither is tracked here.
 */
public fun dittoffi_stream_candidate_release(candidate: CValuesRef<StreamCandidate>): Unit =
    jvm.dittoffi_stream_candidate_release(
        candidate = candidate.reinterpretReference(),
    )

public fun dittoffi_stream_candidate_retain(candidate: CValuesRef<StreamCandidate>): CValue<StreamCandidate> =
    jvm.dittoffi_stream_candidate_retain(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

public fun dittoffi_stream_candidate_topic(candidate: CValuesRef<StreamCandidate>): CValue<Topic> =
    jvm.dittoffi_stream_candidate_topic(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

/**
 * The status number is converted with toUInt and resolved through StreamStatus.fromOrError.
 */
public fun dittoffi_stream_current_status(stream: CValuesRef<Stream>): StreamStatus {
    val __result = jvm.dittoffi_stream_current_status(
        stream = stream.reinterpretReference(),
    )
    return StreamStatus.fromOrError(__result.toUInt())
}

/**
 * toULong turns the binding's integer into the ULong the signature promises.
 */
public fun dittoffi_stream_max_send_size(stream: CValuesRef<Stream>): ULong =
    jvm.dittoffi_stream_max_send_size(
        stream = stream.reinterpretReference(),
    ).toULong()

public fun dittoffi_stream_peer_pubkey(stream: CValuesRef<Stream>): CValue<OpaquePointerArray2> =
    jvm.dittoffi_stream_peer_pubkey(
        stream = stream.reinterpretReference(),
    ).reinterpret()

public fun dittoffi_stream_release(stream: CValuesRef<Stream>): Unit =
    jvm.dittoffi_stream_release(
        stream = stream.reinterpretReference(),
    )

public fun dittoffi_stream_retain(stream: CValuesRef<Stream>): CValue<Stream> =
    jvm.dittoffi_stream_retain(
        stream = stream.reinterpretReference(),
    ).reinterpret()

/**
 * send takes a Bytes reference and send_slice a byte-slice value. Both return the send-handle
 * value that the dittoffi_send_handle_* functions take by reference.
 */
public fun dittoffi_stream_send(
    stream: CValuesRef<Stream>,
    payload: CValuesRef<Bytes>
): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> =
    jvm.dittoffi_stream_send(
        stream = stream.reinterpretReference(),
        payload = payload.reinterpretReference(),
    ).reinterpret()

public fun dittoffi_stream_send_slice(
    stream: CValuesRef<Stream>,
    slice: CValue<DynamicArray<UByteVarOf<UByte>>>
): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> =
    jvm.dittoffi_stream_send_slice(
        stream = stream.reinterpretReference(),
        slice = slice.reinterpret(),
    ).reinterpret()

public fun dittoffi_stream_topic(stream: CValuesRef<Stream>): CValue<Topic> =
    jvm.dittoffi_stream_topic(
        stream = stream.reinterpretReference(),
    ).reinterpret()

/**
 * The result struct is retyped to dittoffi_result_dittoffi_sync_subscription_ptr for the caller.
 */
public fun dittoffi_sync_register_subscription_throws(
    ditto: CValuesRef<CDitto>,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?
): CValue<dittoffi_result_dittoffi_sync_subscription_ptr> =
    jvm.dittoffi_sync_register_subscription_throws(
        ditto = ditto.reinterpretReference(),
        query = query,
        // A zeroed slice stands in for absent query arguments.
        query_args_cbor = query_args_cbor?.reinterpret() ?: ZeroValue(
            sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()
        ),
    ).reinterpret()

/**
 * The subscription reference is forwarded with a named argument;
 * dittoffi_sync_subscription_is_cancelled reads the cancelled state back.
 */
public fun dittoffi_sync_subscription_cancel(sync_subscription: CValuesRef<dittoffi_sync_subscription>): Unit =
    jvm.dittoffi_sync_subscription_cancel(
        sync_subscription = sync_subscription.reinterpretReference(),
    )

public fun dittoffi_sync_subscription_free(__arg_0: CValuesRef<dittoffi_sync_subscription>): Unit =
    jvm.dittoffi_sync_subscription_free(
        __arg_0 = __arg_0.reinterpretReference(),
    )

public fun dittoffi_sync_subscription_id(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_sync_subscription_id(
        sync_subscription = sync_subscription.reinterpretReference(),
    ).reinterpret()

public fun dittoffi_sync_subscription_is_cancelled(sync_subscription: CValuesRef<dittoffi_sync_subscription>): Boolean =
    jvm.dittoffi_sync_subscription_is_cancelled(
        sync_subscription = sync_subscription.reinterpretReference(),
    )

/**
 * The result is optional through takeIfNotZeroed, as with the store observer's query arguments.
 */
public fun dittoffi_sync_subscription_query_arguments_cbor(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>>? =
    jvm.dittoffi_sync_subscription_query_arguments_cbor(
        sync_subscription = sync_subscription.reinterpretReference(),
    ).takeIfNotZeroed()?.reinterpret()

// Wrapper functions that convert between the Kotlin native-interop values and the raw jvm bindings,
// covering sync subscriptions, transactions, transports and try-style calls.
fun dittoffi_sync_subscription_query_arguments_json(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>>? {
    // This inlines the takeIfNotZeroed test instead of calling it: the bytes of the returned
    // struct are read inside a memScoped block.
    val result = jvm.dittoffi_sync_subscription_query_arguments_json(sync_subscription.reinterpretReference())
    // A value whose leading pointer-sized bytes are all zero is treated as absent.
    val isNotZeroed = memScoped {
        // Exactly one pointer's worth of bytes is read. With 8-byte pointers, a struct starting
        // with eight zero bytes counts as absent even if later fields are non-zero.
        result.ptr.readBytes(sizeOf<CPointerVarOf<*>>().toInt()).any { it != 0.toByte() }
    }
    // The null check and the retype are joined with let, so an absent value skips reinterpret
    // entirely.
    return (if (isNotZeroed) result else null)?.let { it.reinterpret<DynamicArray<UByteVarOf<UByte>>>() }
}

fun dittoffi_sync_subscription_query_string(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CPointer<ByteVarOf<Byte>> {
    // unwrap is applied before the retype, so the returned query string pointer is non-null.
    val result = jvm.dittoffi_sync_subscription_query_string(sync_subscription.reinterpretReference()).unwrap()
    return result.reinterpret<ByteVarOf<Byte>>()
}

/**
 * The returned vector type is the one dittoffi_sync_subscriptions_free_sparse takes.
 */
fun dittoffi_sync_subscriptions(ditto: CValuesRef<CDitto>): CValue<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>> {
    val result = jvm.dittoffi_sync_subscriptions(ditto.reinterpretReference())
    return result.reinterpret<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>()
}

fun dittoffi_sync_subscriptions_free_sparse(vec: CValue<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>) {
    jvm.dittoffi_sync_subscriptions_free_sparse(vec.reinterpret())
}

fun dittoffi_topic_as_str(topic: CValuesRef<Topic>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_topic_as_str(topic.reinterpretReference())
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

/**
 * action is mapped by raw value to the binding's completion action, and the completion result
 * arrives through the continuation.
 */
fun dittoffi_transaction_complete_async_throws(transaction: CValuesRef<dittoffi_transaction>, action: dittoffi_transaction_completion_action, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>) {
    val transaction = transaction.reinterpretReference<dittoffi_transaction>()
    val action = com.talveno.dittoffi.jvm.dittoffi_transaction_completion_action.byValue(action.value)
    jvm.dittoffi_transaction_complete_async_throws(transaction, action, continuation.reinterpret())
}

/**
 * The zero default for query arguments is built inline with ZeroValue, sized and aligned for
 * slice_ref_uint8.
 */
fun dittoffi_transaction_execute_async_throws(transaction: CValuesRef<dittoffi_transaction>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>) {
    jvm.dittoffi_transaction_execute_async_throws(transaction.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), continuation.reinterpret())
}

fun dittoffi_transaction_free(transaction: CValuesRef<dittoffi_transaction>) {
    jvm.dittoffi_transaction_free(transaction.reinterpretReference())
}

/**
 * The transaction info comes back as a byte slice that the wrapper does not decode.
 */
fun dittoffi_transaction_info(transaction: CValuesRef<dittoffi_transaction>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_transaction_info(transaction.reinterpretReference())
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

fun dittoffi_transport_config_new(): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_transport_config_new()
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

fun dittoffi_transports_refresh_permissions(ditto: CValuesRef<CDitto>) {
    jvm.dittoffi_transports_refresh_permissions(ditto.reinterpretReference())
}

/**
 * in_foreground is a Boolean forwarded unchanged with the instance pointer.
 */
fun dittoffi_transports_update_app_in_foreground(ditto: CValuesRef<CDitto>, in_foreground: Boolean) {
    jvm.dittoffi_transports_update_app_in_foreground(ditto.reinterpretReference(), in_foreground)
}

/**
 * limit and offset are converted with toUInt, so -1 reaches the binding as 4294967295 instead of
 * failing here.
 */
fun dittoffi_try_add_subscription(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): CValue<dittoffi_result_void> {
    val result = jvm.dittoffi_try_add_subscription(ditto.reinterpretReference(), collection, query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), order_by.reinterpret(), limit.toUInt(), offset.toUInt())
    return result.reinterpret<dittoffi_result_void>()
}

/**
 * Only the query and its optional arguments are sent; no collection name, order or paging is
 * involved.
 */
fun dittoffi_try_add_sync_subscription(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?): CValue<dittoffi_result_void> {
    val result = jvm.dittoffi_try_add_sync_subscription(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()))
    return result.reinterpret<dittoffi_result_void>()
}

fun dittoffi_try_base64_decode(str: String, padding_mode: Base64PaddingMode?): CValue<dittoffi_result_slice_boxed_uint8> {
    // A null padding mode is sent as raw value 0u, the same as passing an enum whose value is 0.
    val padding_mode = padding_mode?.value ?: 0u
    val result = jvm.dittoffi_try_base64_decode(str, padding_mode)
    return result.reinterpret<dittoffi_result_slice_boxed_uint8>()
}

fun dittoffi_try_collection(ditto: CValuesRef<CDitto>, name: String): CValue<dittoffi_result_void> {
    val result = jvm.dittoffi_try_collection(ditto.reinterpretReference(), name)
    return result.reinterpret<dittoffi_result_void>()
}

/**
 * This is the result-struct form of ditto_collection_evict, returning dittoffi_result_bool instead
 * of BoolResult.
 */
fun dittoffi_try_collection_evict(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_bool> {
    val result = jvm.dittoffi_try_collection_evict(ditto.reinterpretReference(), coll_name, transaction.reinterpretReference(), id.reinterpret())
    return result.reinterpret<dittoffi_result_bool>()
}

// C-interop bridge functions for the collection, query and document calls. Each one
// converts its Kotlin values into their native counterparts and calls the jvm bindings.
//
// reinterpret and reinterpretReference are declared elsewhere in this file.

fun dittoffi_try_collection_evict_by_ids(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>): CValue<dittoffi_result_Vec_slice_boxed_uint8> {
    // The call uses reinterpret in call form, with an explicit target type for the result and
    // plain reinterpret(ids) for the argument.
    return reinterpret<dittoffi_result_Vec_slice_boxed_uint8>(jvm.dittoffi_try_collection_evict_by_ids(ditto.reinterpretReference(), coll_name, transaction.reinterpretReference(), reinterpret(ids)))
}

fun dittoffi_try_collection_evict_query_str(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by_params: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): CValue<dittoffi_result_Vec_slice_boxed_uint8> {
    // Missing query arguments are passed as a zeroed slice
    return reinterpret<dittoffi_result_Vec_slice_boxed_uint8>(jvm.dittoffi_try_collection_evict_query_str(ditto.reinterpretReference(), coll_name, transaction.reinterpretReference(), query, query_args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), reinterpret(order_by_params), limit, offset))
}

/**
 * ids comes before the read transaction, as in ditto_collection_find_by_ids, and the result type
 * is dittoffi_result_docs_and_ids.
 */
fun dittoffi_try_collection_find_by_ids(ditto: CValuesRef<CDitto>, coll_name: String, ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>, transaction: CValuesRef<CReadTransaction>): CValue<dittoffi_result_docs_and_ids> {
    return reinterpret<dittoffi_result_docs_and_ids>(jvm.dittoffi_try_collection_find_by_ids(ditto.reinterpretReference(), coll_name, reinterpret(ids), transaction.reinterpretReference()))
}

fun dittoffi_try_collection_get(ditto: CValuesRef<CDitto>, coll_name: String, id: CValue<DynamicArray<UByteVarOf<UByte>>>, transaction: CValuesRef<CReadTransaction>): CValue<dittoffi_result_CDocument_ptr> {
    return reinterpret<dittoffi_result_CDocument_ptr>(jvm.dittoffi_try_collection_get(ditto.reinterpretReference(), coll_name, reinterpret(id), transaction.reinterpretReference()))
}

/**
 * txn is optional and is cast inside let, which has the same null behaviour as the safe-call casts
 * used elsewhere.
 */
fun dittoffi_try_collection_insert_value(ditto: CValuesRef<CDitto>, coll_name: String, doc_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>, write_strategy: WriteStrategyRs, log_hint: String?, txn: CValuesRef<CWriteTransaction>?): CValue<dittoffi_result_slice_boxed_uint8> {
    return reinterpret<dittoffi_result_slice_boxed_uint8>(jvm.dittoffi_try_collection_insert_value(ditto.reinterpretReference(), coll_name, reinterpret(doc_cbor), com.talveno.dittoffi.jvm.WriteStrategyRs.byValue(write_strategy.value), log_hint, txn?.let{ it.reinterpretReference() }))
}

fun dittoffi_try_collection_remove(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_bool> {
    return reinterpret<dittoffi_result_bool>(jvm.dittoffi_try_collection_remove(ditto.reinterpretReference(), coll_name, transaction.reinterpretReference(), reinterpret(id)))
}

/**
 * path_type is mapped by raw value. The result is a slice-result struct, not the CBORPathResult of
 * the non-try form.
 */
fun dittoffi_try_document_get_cbor_with_path_type(document: CValuesRef<CDocument>, pointer: String, path_type: PathAccessorType): CValue<dittoffi_result_slice_boxed_uint8> {
    return reinterpret<dittoffi_result_slice_boxed_uint8>(jvm.dittoffi_try_document_get_cbor_with_path_type(document.reinterpretReference(), pointer, com.talveno.dittoffi.jvm.PathAccessorType.byValue(path_type.value)))
}

/**
 * args_cbor becomes a zeroed slice when null. The result type is
 * dittoffi_result_dittoffi_query_result_ptr.
 */
fun dittoffi_try_exec_statement(ditto: CValuesRef<CDitto>, statement: String, args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?): CValue<dittoffi_result_dittoffi_query_result_ptr> {
    return reinterpret<dittoffi_result_dittoffi_query_result_ptr>(jvm.dittoffi_try_exec_statement(ditto.reinterpretReference(), statement, args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>())))
}

/**
 * The change callback receives a ChangeHandlerWithQueryResult value, and retain and release stay
 * null when omitted.
 */
fun dittoffi_try_experimental_register_change_observer_str(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<ChangeHandlerWithQueryResult>) -> Unit>>): CValue<dittoffi_result_int64> {
    return reinterpret<dittoffi_result_int64>(jvm.dittoffi_try_experimental_register_change_observer_str(ditto.reinterpretReference(), query, query_args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value), ctx, retain?.let{ it.reinterpret() }, release?.let{ it.reinterpret() }, c_cb.reinterpret()))
}

/**
 * The name and query slices are retyped separately; the result is the dittoffi_result_uint64 form
 * of ditto_queries_hash.
 */
fun dittoffi_try_queries_hash(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>): CValue<dittoffi_result_uint64> {
    return reinterpret<dittoffi_result_uint64>(jvm.dittoffi_try_queries_hash(ditto.reinterpretReference(), reinterpret(coll_names), reinterpret(queries)))
}

fun dittoffi_try_queries_hash_mnemonic(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>): CValue<dittoffi_result_char_ptr> {
    return reinterpret<dittoffi_result_char_ptr>(jvm.dittoffi_try_queries_hash_mnemonic(ditto.reinterpretReference(), reinterpret(coll_names), reinterpret(queries)))
}

// Exported wrappers that call into the native jvm bindings for subscriptions and
// license checks, and the helpers for reinterpreting C values, pointers and array sizes.
public fun dittoffi_try_register_store_observer(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
    lq_availability: LiveQueryAvailability,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
    release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
    c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<c_cb_params>) -> Unit>>,
): CValue<dittoffi_result_int64> {
    // lq_availability is mapped by raw value and the callback pointers are retyped, with a null
    // retain or release staying null. The result is a dittoffi_result_int64.
    return jvm.dittoffi_try_register_store_observer(
        ditto.reinterpretReference(),
        coll_name,
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by.reinterpret(),
        limit,
        offset,
        lq_availability.let { com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(it.value) },
        ctx,
        retain?.reinterpret(),
        release?.reinterpret(),
        c_cb.reinterpret(),
    ).reinterpret()
}

public fun dittoffi_try_remove_subscription(
    ditto: CValuesRef<CDitto>,
    collection: String,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
    order_by: CValue<DynamicArray<COrderByParam>>,
    limit: UInt,
    offset: UInt,
): CValue<dittoffi_result_void> {
    // limit and offset arrive as UInt and pass unchanged. A missing argument slice becomes a
    // zeroed cValue.
    return jvm.dittoffi_try_remove_subscription(
        ditto.reinterpretReference(),
        collection,
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
        order_by.reinterpret(),
        limit,
        offset,
    ).reinterpret()
}

public fun dittoffi_try_remove_sync_subscription(
    ditto: CValuesRef<CDitto>,
    query: String,
    query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
): CValue<dittoffi_result_void> {
    // Only the query and its optional arguments are sent, with the same zeroed default as above.
    return jvm.dittoffi_try_remove_sync_subscription(
        ditto.reinterpretReference(),
        query,
        query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(),
    ).reinterpret()
}

/**
 * This is the result-struct form of license verification and returns dittoffi_result_void.
 */
public fun dittoffi_try_verify_license(ditto: CValuesRef<CDitto>, license: String): CValue<dittoffi_result_void> {
    return jvm.dittoffi_try_verify_license(ditto.reinterpretReference(), license).reinterpret()
}

/**
 * block runs with a fresh MemScope as receiver and its result is returned. clearImpl runs in
 * finally, so the scope is cleared whether block returns or throws. Because the function is
 * inline, a non-local return from block still passes through the finally clause.
 */
public inline fun <R> memScoped(block: MemScope.() -> R): R {
    val scopeImpl = MemScope()
    return try {
        block(scopeImpl)
    } finally {
        scopeImpl.clearImpl()
    }
}

/**
 * This is an unchecked cast to a new type argument. Generics are erased on the JVM, so the cast
 * succeeds at run time and the same object comes back. A wrong target type is not detected here,
 * only where the value is later used.
 */
internal fun <T : CVariable> CValue<*>.reinterpret(): CValue<T> {
    return this as CValue<T>
}

/**
 * The reference version works the same way: the same object is returned under a new type argument,
 * and no memory is touched.
 */
internal fun <T : CPointed> CValuesRef<*>.reinterpretReference(): CValuesRef<T> {
    return this as CValuesRef<T>
}

// Yields null when the first pointer-sized bytes of the value are all zero.
internal inline fun <T : CVariable> CValue<T>.takeIfNotZeroed(): CValue<T>? {
    // The bytes are read through ptr inside memScoped, so any memory the scope provides for that
    // read is released when the block ends.
    val isNotZeroed = memScoped {
        // Only one pointer size is checked. With 8-byte pointers, a 16-byte struct whose first 8
        // bytes are zero is reported as zeroed even if its second half is not.
        val pointerSize = sizeOf<CPointerVarOf<*>>().toInt()
        this@takeIfNotZeroed.ptr.readBytes(pointerSize).any { it != 0.toByte() }
    }

    // takeIf returns this unchanged when the flag is true and null otherwise; the value itself is
    // never modified.
    return this.takeIf { isNotZeroed }
}

/**
 * This converts a native element count into a Kotlin Int size. The pointer is checked before the
 * count, so a null array pointer gives 0 whatever the count: a null pointer with count 5 yields 0.
 */
internal fun ULong.toKotlinArraySizeOrError(
    originalArrayPointer: CPointer<*>?
): Int {
    if (originalArrayPointer == null) return 0
    // The bound is Int.MAX_VALUE, 2147483647. A count of 2147483648 fails require with
    // IllegalArgumentException, while 2147483647 passes and converts exactly.
    require(this <= Int.MAX_VALUE.toUInt()) { "Arrays in Kotlin cannot be larger than '${Int.MAX_VALUE}'. Was: '$this'" }
    return this.toInt()
}

/**
 * This checks the opposite direction. Any non-negative Int fits in a ULong, so only the sign is
 * checked: -1 throws IllegalArgumentException and 42 becomes 42uL.
 */
internal fun Int.toRustArraySizeOrError(): ULong {
    require(this >= 0) { "Array size cannot be negative. Was: '$this'" }
    return this.toULong()
}
