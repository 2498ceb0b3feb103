package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.takeIfNotZeroed

public fun dittoffi_bytes_double_boxed_byte_slice_free(boxed: CValuesRef<DynamicArray<UByteVarOf<UByte>>>) {
  jvm.dittoffi_bytes_double_boxed_byte_slice_free(boxed.reinterpretReference())
}

public fun dittoffi_bytes_drop(bytes: CValuesRef<Bytes>) {
  jvm.dittoffi_bytes_drop(bytes.reinterpretReference())
}

/**
 * takeIfNotZeroed turns an all-zero result struct into null, so an absent value reaches callers as
 * Kotlin null rather than as a zeroed CValue.
 */
public fun dittoffi_bytes_option_none(): CValue<Bytes>? {
  val value = jvm.dittoffi_bytes_option_none().takeIfNotZeroed()
  return value?.reinterpret()
}

/**
 * Same zero check as above: if the native side hands back a zeroed struct, this returns null even
 * though bytes were supplied.
 */
public fun dittoffi_bytes_option_some(bytes: CValue<Bytes>): CValue<Bytes>? {
  val value = jvm.dittoffi_bytes_option_some(bytes.reinterpret()).takeIfNotZeroed()
  return value?.reinterpret()
}

public fun dittoffi_cbor_round_trip(ty: String, bytes: CValue<DynamicArray<UByteVarOf<UByte>>>):
    CValue<dittoffi_result_slice_boxed_uint8> =
    jvm.dittoffi_cbor_round_trip(ty, bytes.reinterpret()).reinterpret()

public fun dittoffi_check_doc_cbor_against_provided_cbor(document_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    provided_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<BoolResult> =
    jvm.dittoffi_check_doc_cbor_against_provided_cbor(document_cbor.reinterpret(),
    provided_cbor.reinterpret()).reinterpret()

public fun dittoffi_connection_handle_cancel(handle: CValuesRef<ConnectionHandle>) {
  jvm.dittoffi_connection_handle_cancel(handle.reinterpretReference())
}

public fun dittoffi_connection_handle_release(handle: CValuesRef<ConnectionHandle>) {
  jvm.dittoffi_connection_handle_release(handle.reinterpretReference())
}

public fun dittoffi_connection_handle_retain(handle: CValuesRef<ConnectionHandle>):
    CValue<ConnectionHandle> = jvm.dittoffi_connection_handle_retain(handle.reinterpretReference()
    ).reinterpret()

public fun dittoffi_connection_request_authorize(r: CValuesRef<dittoffi_connection_request>,
    authorized: dittoffi_connection_request_authorization) {
  // The Kotlin enum crosses over by its numeric value, so both enum declarations must keep
  // identical values for every entry.
  jvm.dittoffi_connection_request_authorize(r.reinterpretReference(),
      authorized.let { com.talveno.dittoffi.jvm.dittoffi_connection_request_authorization.byValue(it.value) })
}

public fun dittoffi_connection_request_connection_type(r: CValuesRef<dittoffi_connection_request>):
    dittoffi_connection_type {
  val _result = jvm.dittoffi_connection_request_connection_type(r.reinterpretReference())
  // Mapping back goes through fromOrError, so a native value with no Kotlin entry is not quietly
  // treated as some other entry.
  return _result.let { dittoffi_connection_type.fromOrError(it.value) }
}

public fun dittoffi_connection_request_free(__arg_0: CValuesRef<dittoffi_connection_request>) {
  jvm.dittoffi_connection_request_free(__arg_0.reinterpretReference())
}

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
 * Takes the result by reference, so it can be inspected before dittoffi_connection_result_unwrap,
 * which takes the result by value.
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
 * items is an array of pointers to query result items, and the diff comes back as a raw byte array
 * rather than a structured type.
 */
public fun dittoffi_differ_diff(differ: CValuesRef<dittoffi_differ>,
    items: CValue<DynamicArray<CPointerVarOf<CPointer<dittoffi_query_result_item>>>>):
    CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_differ_diff(differ.reinterpretReference(),
    items.reinterpret()).reinterpret()

public fun dittoffi_differ_free(differ: CValuesRef<dittoffi_differ>) {
  jvm.dittoffi_differ_free(differ.reinterpretReference())
}

/**
 * idx selects one of the differ's identity key paths; the valid range is 0 until the value of
 * dittoffi_differ_identity_key_path_count.
 */
public fun dittoffi_differ_identity_key_path_at(differ: CValuesRef<dittoffi_differ>,
    idx: ULong): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_differ_identity_key_path_at(differ.reinterpretReference(), idx).unwrap().reinterpret()

public fun dittoffi_differ_identity_key_path_count(differ: CValuesRef<dittoffi_differ>): ULong =
    jvm.dittoffi_differ_identity_key_path_count(differ.reinterpretReference())

public fun dittoffi_differ_new(): CPointer<dittoffi_differ> = jvm.dittoffi_differ_new().unwrap().reinterpret()

/**
 * Failure is reported inside the returned result struct; this wrapper passes it through without
 * inspecting it.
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

public fun dittoffi_ditto_config(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_ditto_config(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_ditto_config_default(): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_ditto_config_default().reinterpret()

/**
 * The parameter name crosses as a Kotlin String; an unknown name or a type mismatch surfaces in
 * the result struct, not as a Kotlin exception here.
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
 * Returns nothing; the opened instance or the error is delivered through continuation instead of a
 * return value.
 */
public fun dittoffi_ditto_open_async_throws(config_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transport_config_mode: TransportConfigMode, default_root_directory: String,
    continuation: CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>) {
  // Same numeric-value mapping as the authorization enum; a renumbered entry on either side would
  // select a different transport mode.
  jvm.dittoffi_ditto_open_async_throws(config_cbor.reinterpret(),
      transport_config_mode.let { com.talveno.dittoffi.jvm.TransportConfigMode.byValue(it.value) },
      default_root_directory, continuation.reinterpret())
}

/**
 * Synchronous counterpart of the async open; success or failure comes back in the result struct.
 */
public fun dittoffi_ditto_open_throws(config_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    transport_config_mode: TransportConfigMode, default_root_directory: String):
    CValue<dittoffi_result_CDitto_ptr> =
    jvm.dittoffi_ditto_open_throws(config_cbor.reinterpret(),
        transport_config_mode.let { com.talveno.dittoffi.jvm.TransportConfigMode.byValue(it.value) },
        default_root_directory).reinterpret()

public fun dittoffi_ditto_set_authentication_status_handler(ditto: CValuesRef<CDitto>,
    handler: CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>) {
  jvm.dittoffi_ditto_set_authentication_status_handler(ditto.reinterpretReference(),
      handler.reinterpret())
}
