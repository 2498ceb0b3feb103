package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CAuthServerAuthRequest
import com.talveno.dittoffi.jvm.CAuthServerRefreshRequest
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.dittoffi.jvm.TransportHandle_WifiAwarePlatformEvent
import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.reinterpret

import kotlin.UByte
import kotlin.UInt
import kotlin.Unit

/**
 * Every wrapper here follows one pattern: CValuesRef arguments go through reinterpretReference,
 * CValue arguments through reinterpret, and Int results come back unchanged.
 */
fun ditto_unregister_and_free_legacy_subscription(
  ditto: CValuesRef<CDitto>,
  handle: CValuesRef<LegacySubscriptionHandle>
): Int = jvm.ditto_unregister_and_free_legacy_subscription(
  ditto.reinterpretReference(),
  handle.reinterpretReference()
)

/**
 * The input slice is passed by value, while the result is written through out_cbor. The Int is the
 * native status, returned unchanged.
 */
fun ditto_validate_document_id(
  cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  out_cbor: CValuesRef<DynamicArray<UByteVarOf<UByte>>>
): Int = jvm.ditto_validate_document_id(
  cbor.reinterpret(),
  out_cbor.reinterpretReference()
)

fun ditto_vec_char_ptr_free(char_p: CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>) = jvm.ditto_vec_char_ptr_free(
  char_p.reinterpret()
)

fun ditto_vec_slice_boxed_uint8_t_free(slice_boxed: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>) = jvm.ditto_vec_slice_boxed_uint8_t_free(
  slice_boxed.reinterpret()
)

/**
 * A null out_err_msg is forwarded as null instead of being wrapped, and the native status is
 * turned into a LicenseVerificationResult through fromOrError rather than returned raw.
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

fun ditto_wifi_aware_client_go_offline_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_client_go_offline_request(
  handle.reinterpretReference()
)

fun ditto_wifi_aware_client_go_online_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_client_go_online_request(
  handle.reinterpretReference()
)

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
 * Both enums cross the boundary by their numeric value, so each Kotlin value must match the value
 * of the JVM enum entry it stands for.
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
 * Enums cross by numeric value, as in the scanning callback above; keep both enum definitions
 * aligned.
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

fun ditto_wifi_aware_transport_free_handle(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>) = jvm.ditto_wifi_aware_transport_free_handle(
  handle.reinterpretReference()
)

/**
 * A null log_hint is passed straight through. The result struct is reinterpreted into the common
 * layout without further checks.
 */
fun ditto_write_transaction(
  ditto: CValuesRef<CDitto>,
  log_hint: String?
): CValue<CWriteTransactionResult> = jvm.ditto_write_transaction(
  ditto.reinterpretReference(),
  log_hint
).let { it.reinterpret() }

/**
 * The metadata is passed by value as a CBOR byte slice; the Int status is returned as is.
 */
fun ditto_write_transaction_add_metadata(
  transaction: CValuesRef<CWriteTransaction>,
  metadata_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>
): Int = jvm.ditto_write_transaction_add_metadata(
  transaction.reinterpretReference(),
  metadata_cbor.reinterpret()
)

/**
 * Commit and rollback take both the store and the transaction, and each returns the native status
 * without interpretation.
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

/**
 * The declared return type is non-nullable, so the JVM result goes through unwrap before the
 * pointer is reinterpreted.
 */
fun dittoffi_DEFAULT_DATABASE_ID(): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_DEFAULT_DATABASE_ID()
  .unwrap()
  .reinterpret()

fun dittoffi_DITTO_DEVELOPMENT_PROVIDER(): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_DITTO_DEVELOPMENT_PROVIDER()
  .unwrap()
  .reinterpret()

fun dittoffi_acceptor_release(acceptor: CValuesRef<Acceptor>) = jvm.dittoffi_acceptor_release(
  acceptor.reinterpretReference()
)

// The native side reports the reliability as a single unsigned byte.
fun dittoffi_acceptor_reliability(acceptor: CValuesRef<Acceptor>): Reliability = jvm.dittoffi_acceptor_reliability(
  acceptor.reinterpretReference()
).let { Reliability.fromOrError(it.toUInt()) }

fun dittoffi_acceptor_retain(acceptor: CValuesRef<Acceptor>): CValue<Acceptor> = jvm.dittoffi_acceptor_retain(
  acceptor.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_acceptor_topic(acceptor: CValuesRef<Acceptor>): CValue<Topic> = jvm.dittoffi_acceptor_topic(
  acceptor.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_alloc_tracking_start() = jvm.dittoffi_alloc_tracking_start()

/**
 * Unlike the constant getters, this keeps the pointer nullable, and a null result stays null
 * through the safe call.
 */
fun dittoffi_alloc_tracking_stop(): CPointer<ByteVarOf<Byte>>? = jvm.dittoffi_alloc_tracking_stop()?.reinterpret()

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
 * Only retain and release may be null, and they are forwarded as null; both callbacks are required
 * and always reinterpreted. ctx is handed over as given, with no reinterpretation.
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

fun dittoffi_authentication_status_is_authenticated(auth_status: CValuesRef<dittoffi_authentication_status>): Boolean = jvm.dittoffi_authentication_status_is_authenticated(
  auth_status.reinterpretReference()
)

/**
 * The user id pointer stays nullable, and a null is returned as null rather than unwrapped.
 */
fun dittoffi_authentication_status_user_id(auth_status: CValuesRef<dittoffi_authentication_status>): CPointer<ByteVarOf<Byte>>? = jvm.dittoffi_authentication_status_user_id(
  auth_status.reinterpretReference()
)?.reinterpret()

/**
 * The padding mode crosses as its raw value, and the result is unwrapped into a non-nullable
 * pointer.
 */
fun dittoffi_base64_encode(bytes: CValue<DynamicArray<UByteVarOf<UByte>>>, padding_mode: Base64PaddingMode): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_base64_encode(
  bytes.reinterpret(),
  padding_mode.value
).unwrap().reinterpret()

fun dittoffi_bind_result_is_ok(result: CValuesRef<BindResult_Layout>): Boolean = jvm.dittoffi_bind_result_is_ok(
  result.reinterpretReference()
)

fun dittoffi_bind_result_to_cstr(result: CValuesRef<BindResult_Layout>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bind_result_to_cstr(
  result.reinterpretReference()
).let { it.reinterpret() }

/**
 * The bind result is taken by value here, whereas is_ok and to_cstr only take a reference.
 */
fun dittoffi_bind_result_unwrap(result: CValue<BindResult_Layout>): CValue<Acceptor> = jvm.dittoffi_bind_result_unwrap(
  result.reinterpret()
).let { it.reinterpret() }

fun dittoffi_bytes_as_slice(bytes: CValuesRef<Bytes>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bytes_as_slice(
  bytes.reinterpretReference()
).let { it.reinterpret() }

fun dittoffi_bytes_clone(bytes: CValuesRef<Bytes>): CValue<Bytes> = jvm.dittoffi_bytes_clone(
  bytes.reinterpretReference()
).let { it.reinterpret() }

/**
 * Unlike bytes_as_slice, which yields a slice view of existing Bytes, this builds a new Bytes
 * value from the slice.
 */
fun dittoffi_bytes_copied_from_slice(slice: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<Bytes> = jvm.dittoffi_bytes_copied_from_slice(
  slice.reinterpret()
).let { it.reinterpret() }

/**
 * The result is unwrapped, so callers always receive a non-nullable pointer type.
 */
fun dittoffi_bytes_double_box_byte_slice(slice: CValue<DynamicArray<UByteVarOf<UByte>>>): CPointer<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_bytes_double_box_byte_slice(
  slice.reinterpret()
).unwrap().reinterpret()
