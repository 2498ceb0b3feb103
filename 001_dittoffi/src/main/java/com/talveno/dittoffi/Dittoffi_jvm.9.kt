package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.reinterpret
import kotlin.UByte
import kotlin.Unit
import kotlin.jvm.functions.Function1

// Top-level wrappers that forward ditto, endpoint, error, logger and panic calls to the jvm bindings,
// converting their arguments and results between the wrapper types and the binding types.

public fun dittoffi_ditto_set_cloud_sync_enabled(
    ditto: CValuesRef<CDitto>,
    enabled: Boolean,
): Unit = jvm.dittoffi_ditto_set_cloud_sync_enabled(ditto.reinterpretReference(),
        enabled)

/**
 * The return type is inferred from the reinterpret target, dittoffi_result_void.
 */
public
fun dittoffi_ditto_set_offline_only_license_token_throws(ditto: CValuesRef<CDitto>,
    license: String) = jvm.dittoffi_ditto_set_offline_only_license_token_throws(ditto.reinterpretReference(),
        license).reinterpret<dittoffi_result_void>()

// A missing handler is passed as a zeroed value.
public
/**
 * The zeroed default is built from the binding's own handler type, since that is the type the
 * binding call accepts.
 */
fun dittoffi_ditto_set_panic_handler(panic_handler: CValue<BoxDynFnMut1_void_dittoffi_panic_ptr>?):
        Unit = jvm.dittoffi_ditto_set_panic_handler(panic_handler?.reinterpret() ?:
        cValue<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_panic_ptr>())

public fun dittoffi_ditto_stop_sync(ditto: CValuesRef<CDitto>): Unit =
        jvm.dittoffi_ditto_stop_sync(ditto.reinterpretReference())

public
fun dittoffi_ditto_transport_config(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>>
        = jvm.dittoffi_ditto_transport_config(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_ditto_trigger_test_panic(): Int = jvm.dittoffi_ditto_trigger_test_panic()

public fun dittoffi_ditto_trigger_test_panic_in_background(): Unit =
        jvm.dittoffi_ditto_trigger_test_panic_in_background()

public
/**
 * Both enums cross by numeric value through byValue, so each wrapper value must equal the value of
 * the matching binding constant; a case added on one side only breaks the mapping.
 */
fun dittoffi_ditto_try_new_blocking(working_dir: String, identity_config: CValuesRef<CIdentityConfig>,
    history_tracking: HistoryTracking, experimental_passphrase: String?, transport_config_mode:
            TransportConfigMode): CValue<dittoffi_result_CDitto_ptr> =
        jvm.dittoffi_ditto_try_new_blocking(working_dir,
        identity_config.reinterpretReference(),
        com.talveno.dittoffi.jvm.HistoryTracking.byValue(history_tracking.value), experimental_passphrase,
        com.talveno.dittoffi.jvm.TransportConfigMode.byValue(transport_config_mode.value)).reinterpret()

public
fun dittoffi_ditto_try_set_transport_config(ditto: CValuesRef<CDitto>, transport_config_cbor:
        CValue<DynamicArray<UByteVarOf<UByte>>>, should_validate: Boolean): CValue<dittoffi_result_void>
        = jvm.dittoffi_ditto_try_set_transport_config(ditto.reinterpretReference(),
        transport_config_cbor.reinterpret(), should_validate).reinterpret()

public fun dittoffi_ditto_try_start_sync(ditto: CValuesRef<CDitto>): CValue<dittoffi_result_void> =
        jvm.dittoffi_ditto_try_start_sync(ditto.reinterpretReference()).reinterpret()

public
fun dittoffi_ditto_use_helper_thread_for_panic_handler_internal(value: Boolean): Unit =
        jvm.dittoffi_ditto_use_helper_thread_for_panic_handler_internal(value)

public
/**
 * Same narrowing as in connect: a Reliability value of 256 would arrive at the binding as 0.
 */
fun dittoffi_endpoint_bind_topic(endpoint: CValuesRef<Endpoint>, topic:
        CValue<DynamicArray<UByteVarOf<UByte>>>, reliability: Reliability, on_accept:
        CValue<ArcDynFn1_void_StreamCandidate>): CValue<BindResult_Layout> =
        jvm.dittoffi_endpoint_bind_topic(endpoint.reinterpretReference(),
        topic.reinterpret(), reliability.value.toUByte(), on_accept.reinterpret()).reinterpret()

// Missing arguments are passed as a zeroed value.
public
/**
 * Reliability is narrowed with toUByte, which keeps only the low eight bits, so its values must
 * stay within 0..255 to reach the binding unchanged.
 */
fun dittoffi_endpoint_connect(endpoint: CValuesRef<Endpoint>, to: CValue<DynamicArray<UByteVarOf<UByte>>>,
    topic: CValue<DynamicArray<UByteVarOf<UByte>>>, reliability: Reliability, request_compression: Boolean,
    timeout_ms: UInt, arguments: CValue<Bytes>?, then: CValue<BoxDynFnMut1_void_ConnectionResult_Layout>):
        CValue<ConnectionHandle> = jvm.dittoffi_endpoint_connect(endpoint.reinterpretReference(),
        to.reinterpret(), topic.reinterpret(), reliability.value.toUByte(), request_compression, timeout_ms,
        arguments?.reinterpret() ?: cValue<com.talveno.dittoffi.jvm.Bytes>(), then.reinterpret()).reinterpret()

public fun dittoffi_endpoint_release(endpoint: CValuesRef<Endpoint>): Unit =
        jvm.dittoffi_endpoint_release(endpoint.reinterpretReference())

public
fun dittoffi_endpoint_retain(endpoint: CValuesRef<Endpoint>): CValue<Endpoint> =
        jvm.dittoffi_endpoint_retain(endpoint.reinterpretReference()).reinterpret()

public
/**
 * Only this accessor keeps the pointer nullable: a null from the binding stays null instead of
 * being unwrapped.
 */
fun dittoffi_error_authentication_login_client_info_json(error: CValuesRef<dittoffi_error>):
        CPointer<ByteVarOf<Byte>>? =
        jvm.dittoffi_error_authentication_login_client_info_json(error.reinterpretReference())?.reinterpret()

/**
 * The binding's code is mapped back through its numeric value, so the wrapper enum must list every
 * value the binding can return.
 */
public fun dittoffi_error_code(error: CValuesRef<dittoffi_error>): dittoffi_error_code =
        jvm.dittoffi_error_code(error.reinterpretReference()).let { dittoffi_error_code.fromOrError(
        it.value)
}

public fun dittoffi_error_description(error: CValuesRef<dittoffi_error>):
        CPointer<ByteVarOf<Byte>> = jvm.dittoffi_error_description(error.reinterpretReference()).unwrap().reinterpret()

/**
 * A null error is forwarded as null, not replaced by a zeroed value.
 */
public fun dittoffi_error_free(error: CValuesRef<dittoffi_error>?): Unit =
        jvm.dittoffi_error_free(error?.reinterpretReference())

public
fun dittoffi_error_internal_get_legacy_error_code(error: CValuesRef<dittoffi_error>):
        DittoErrorCode = jvm.dittoffi_error_internal_get_legacy_error_code(error.reinterpretReference()).let {
        // Here the binding's return itself, not a value field, is given to fromOrError.
        DittoErrorCode.fromOrError(it) }

public
fun dittoffi_get_noop_void_ptr_fn():
        CPointer<CFunction<Function1<CPointer<out CPointed>?, Unit>>> =
        jvm.dittoffi_get_noop_void_ptr_fn().unwrap().reinterpret()

public fun dittoffi_get_preview_datastreams(ditto: CValuesRef<CDitto>): CValue<Endpoint> =
        jvm.dittoffi_get_preview_datastreams(ditto.reinterpretReference()).reinterpret()

public fun dittoffi_get_sdk_semver(): CPointer<ByteVarOf<Byte>> =
        jvm.dittoffi_get_sdk_semver().unwrap().reinterpret()

public fun dittoffi_inbound_payload(inbound: CValuesRef<Inbound>): CValue<Bytes> =
        jvm.dittoffi_inbound_payload(inbound.reinterpretReference()).reinterpret()

public fun dittoffi_inbound_release(inbound: CValuesRef<Inbound>): Unit =
        jvm.dittoffi_inbound_release(inbound.reinterpretReference())

public fun dittoffi_inbound_retain(inbound: CValuesRef<Inbound>): CValue<Inbound> =
        jvm.dittoffi_inbound_retain(inbound.reinterpretReference()).reinterpret()

public
fun dittoffi_logger_try_export_to_file_async(dest_path: String, continuation:
        CValue<BoxDynFnMut1_void_dittoffi_result_uint64>): Unit =
        jvm.dittoffi_logger_try_export_to_file_async(dest_path,
        continuation.reinterpret())

public
/**
 * Uses the same byValue enum mapping; unlike the try variant, the result is unwrapped into a
 * non-null CPointer instead of being returned as a result value.
 */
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
fun dittoffi_panic_message(panic: CValuesRef<dittoffi_panic>): CPointer<ByteVarOf<Byte>> =
        jvm.dittoffi_panic_message(panic.reinterpretReference()).unwrap().reinterpret()
