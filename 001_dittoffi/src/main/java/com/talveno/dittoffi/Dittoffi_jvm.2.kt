package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CLoginProvider
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.DittoCancellable
import com.talveno.dittoffi.jvm.TransportHandle_BlePlatformEvent
import com.talveno.dittoffi.jvm.TransportHandle_WifiAwarePlatformEvent
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte

/**
 * A null query_args_cbor is replaced by a zero-filled block with the size and alignment of
 * slice_ref_uint8, because the jvm binding takes that struct by value and cannot accept null.
 */
actual fun ditto_add_subscription_with_easier_unregistering_bgmqB80(
	ditto: CValuesRef<CDitto>,
	collection: kotlin.String,
	query: kotlin.String,
	query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?,
	order_bys: CValue<DynamicArray<COrderByParam>>,
	limit: kotlin.Int,
	offset: kotlin.Int,
): CValue<LegacySubscriptionHandleResult> = jvm.ditto_add_subscription_with_easier_unregistering_bgmqB80(ditto.reinterpretReference(),
		collection,
		query,
		query_args_cbor?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(),
		alignOf<slice_ref_uint8>()
	),
		order_bys.reinterpret(),
		limit,offset).reinterpret()

/**
 * retain and release are optional and pass through as null; ctx is forwarded as it is.
 */
actual fun ditto_add_wifi_aware_transport(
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
 * The result is unwrapped into a non-null pointer.
 */
actual fun ditto_auth_client_get_app_id(
	ditto: CValuesRef<CDitto>,
): CPointer<ByteVarOf<Byte>> = jvm.ditto_auth_client_get_app_id(ditto.reinterpretReference()).unwrap().reinterpret()

actual fun ditto_auth_client_get_site_id(
	ditto: CValuesRef<CDitto>,
): kotlin.ULong = jvm.ditto_auth_client_get_site_id(ditto.reinterpretReference())

actual fun ditto_auth_client_is_web_valid(
	ditto: CValuesRef<CDitto>,
): kotlin.Int = jvm.ditto_auth_client_is_web_valid(ditto.reinterpretReference())

actual fun ditto_auth_client_login_with_credentials(
	ditto: CValuesRef<CDitto>,
	username: kotlin.String,
	password: kotlin.String,
	provider: kotlin.String,
): kotlin.Int = jvm.ditto_auth_client_login_with_credentials(ditto.reinterpretReference(), username, password,
		provider)

actual fun ditto_auth_client_login_with_token(
	ditto: CValuesRef<CDitto>,
	token: kotlin.String,
	provider: kotlin.String,
): kotlin.Int = jvm.ditto_auth_client_login_with_token(ditto.reinterpretReference(), token, provider)

actual fun ditto_auth_client_login_with_token_and_feedback(
	ditto: CValuesRef<CDitto>,
	token: kotlin.String,
	provider: kotlin.String,
): CValue<BoxedCharPtrResult> = jvm.ditto_auth_client_login_with_token_and_feedback(ditto.reinterpretReference(),
		token, provider).reinterpret()

actual fun ditto_auth_client_logout(
	ditto: CValuesRef<CDitto>,
): kotlin.Int = jvm.ditto_auth_client_logout(ditto.reinterpretReference())

/**
 * expiring_cb is required, while ctx, retain and release may each be null.
 */
actual fun ditto_auth_client_make_login_provider(
	ctx: CValuesRef<*>?,
	retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
	release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
	expiring_cb: CPointer<CFunction<(CPointer<out CPointed>?, kotlin.UInt) -> Unit>>,
): CPointer<CLoginProvider> = jvm.ditto_auth_client_make_login_provider(ctx,retain?.reinterpret(),
		release?.reinterpret(),expiring_cb.reinterpret()).unwrap().reinterpret()

/**
 * Unlike the app id, the user id keeps its nullable result and is not unwrapped.
 */
actual fun ditto_auth_client_user_id(
	ditto: CValuesRef<CDitto>,
): CPointer<ByteVarOf<Byte>>? = jvm.ditto_auth_client_user_id(ditto.reinterpretReference())?.reinterpret()

actual fun ditto_auth_login_provider_free(
	login_provider: CValuesRef<CLoginProvider>,
): kotlin.Unit = jvm.ditto_auth_login_provider_free(login_provider.reinterpretReference())

/**
 * A null login_provider is forwarded as null instead of being rejected here.
 */
actual fun ditto_auth_set_login_provider(
	ditto: CValuesRef<CDitto>,
	login_provider: CValuesRef<CLoginProvider>?,
): kotlin.Unit = jvm.ditto_auth_set_login_provider(ditto.reinterpretReference(), login_provider?.reinterpretReference())

actual fun ditto_ble_transport_free_handle(
	handle: CValuesRef<TransportHandle_BlePlatformEvent>,
): kotlin.Unit = jvm.ditto_ble_transport_free_handle(handle.reinterpretReference())

/**
 * The array is passed by value to the native free routine.
 */
actual fun ditto_c_bytes_free(
	bytes: CValue<DynamicArray<UByteVarOf<UByte>>>,
): kotlin.Unit = jvm.ditto_c_bytes_free(bytes.reinterpret())

/**
 * The string reference is handed to the native free routine.
 */
actual fun ditto_c_string_free(
	s: CValuesRef<ByteVarOf<Byte>>,
): kotlin.Unit = jvm.ditto_c_string_free(s.reinterpretReference())

actual fun ditto_cancel(
	cancelable: CValuesRef<DittoCancellable>,
): kotlin.Unit = jvm.ditto_cancel(cancelable.reinterpretReference())

/**
 * cancel_token is passed through unchanged alongside the attachment id bytes.
 */
actual fun ditto_cancel_resolve_attachment_aPcrCvc(
	ditto: CValuesRef<CDitto>,
	id: CValue<DynamicArray<UByteVarOf<UByte>>>,
	cancel_token: kotlin.ULong,
): kotlin.Int = jvm.ditto_cancel_resolve_attachment_aPcrCvc(ditto.reinterpretReference(), id.reinterpret(),
		cancel_token)

/**
 * The Kotlin enum is mapped to the jvm enum through its numeric value with byValue, so both enums
 * must keep the same values.
 */
actual fun ditto_cbor_get_cbor_with_path_type(
	cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
	path: kotlin.String,
	path_type: PathAccessorType,
): CValue<CBORPathResult> = jvm.ditto_cbor_get_cbor_with_path_type(cbor.reinterpret(), path,com.talveno.dittoffi.jvm.PathAccessorType.byValue(path_type.value)).reinterpret()

/**
 * Both passphrases may be null and are forwarded unchanged. The result is nullable, and error_code
 * is passed by reference for the native side to write into.
 */
actual fun ditto_change_passphrase(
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

actual fun ditto_clear_presence_callback(
	ditto: CValuesRef<CDitto>,
): kotlin.Unit = jvm.ditto_clear_presence_callback(ditto.reinterpretReference())

actual fun ditto_clear_presence_v3_callback(
	ditto: CValuesRef<CDitto>,
): kotlin.Unit = jvm.ditto_clear_presence_v3_callback(ditto.reinterpretReference())

actual fun ditto_collection(
	ditto: CValuesRef<CDitto>,
	name: kotlin.String,
): kotlin.Int = jvm.ditto_collection(ditto.reinterpretReference(), name)

actual fun ditto_collection_evict(
	ditto: CValuesRef<CDitto>,
	coll_name: kotlin.String,
	transaction: CValuesRef<CWriteTransaction>,
	id: CValue<DynamicArray<UByteVarOf<UByte>>>,
): CValue<BoolResult> = jvm.ditto_collection_evict(ditto.reinterpretReference(), coll_name,
		transaction.reinterpretReference(),
		id.reinterpret()).reinterpret()

/**
 * ids is a nested byte array with one entry per document, reinterpreted as a whole.
 */
actual fun ditto_collection_evict_by_ids(
	ditto: CValuesRef<CDitto>,
	coll_name: kotlin.String,
	transaction: CValuesRef<CWriteTransaction>,
	ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>,
): CValue<DocIdsResult> = jvm.ditto_collection_evict_by_ids(ditto.reinterpretReference(), coll_name,
		transaction.reinterpretReference(),
		ids.reinterpret()).reinterpret()
