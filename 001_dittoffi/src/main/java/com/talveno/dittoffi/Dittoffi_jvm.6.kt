package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.TransportHandle_BlePlatformEvent
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

import kotlin.UByte
import kotlin.ULong
import kotlin.Unit

/**
 * A null query_args_cbor is replaced by a zero-filled value with the size and alignment of
 * slice_ref_uint8, so the native call always gets a slice argument. order_by is not nullable and
 * gets no such fallback.
 */
fun ditto_remove_subscription(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: UInt, offset: UInt): Int = com.talveno.dittoffi.jvm.jvm.ditto_remove_subscription(ditto.reinterpretReference<CDitto>(), collection, query, query_args_cbor?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), order_by.reinterpret(), limit, offset)
/**
 * retain and release may be null and pass through as null. The completion, progress and deletion
 * callbacks are required, and each receives ctx as its first argument.
 */
fun ditto_resolve_attachment(ditto: CValuesRef<CDitto>, id: CValue<DynamicArray<UByteVarOf<UByte>>>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>?, on_complete_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>, attachment_handle: CPointer<AttachmentHandle>) -> Unit>>, on_progress_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>, downloaded_bytes: ULong, total_bytes: ULong) -> Unit>>, on_deleted_cb: CPointer<CFunction<(ctx: CPointer<out CPointed>) -> Unit>>): CValue<CancelTokenResult> = com.talveno.dittoffi.jvm.jvm.ditto_resolve_attachment(ditto.reinterpretReference<CDitto>(), id.reinterpret(), ctx, retain?.reinterpret(), release?.reinterpret(), on_complete_cb.reinterpret(), on_progress_cb.reinterpret(), on_deleted_cb.reinterpret()).reinterpret()
fun ditto_run_garbage_collection(ditto: CValuesRef<CDitto>): Int = com.talveno.dittoffi.jvm.jvm.ditto_run_garbage_collection(ditto.reinterpretReference<CDitto>())
fun ditto_sdk_transports_android_is_inited(): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_is_inited()
/**
 * The native result is unwrapped to a non-null pointer and reinterpreted as a byte pointer for
 * C-string reading.
 */
fun ditto_sdk_transports_android_missing_permissions(): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_missing_permissions().unwrap().reinterpret()
/**
 * Unlike the string variant above, this result is not unwrapped, so callers must handle null.
 */
fun ditto_sdk_transports_android_missing_permissions_jni_array(): CPointer<out CPointed>? = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_missing_permissions_jni_array()
fun ditto_sdk_transports_android_shutdown() = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_android_shutdown()
fun ditto_sdk_transports_error_description(error: DittoSdkTransportsError): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_description(error.value).unwrap().reinterpret()
fun ditto_sdk_transports_error_free(it: CValuesRef<DittoSdkTransportsError.Var>) = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_free(it.reinterpretReference())
fun ditto_sdk_transports_error_new(): CPointer<DittoSdkTransportsError.Var> = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_new().unwrap().reinterpret()
/**
 * The stored native value is mapped back to the Kotlin enum with fromOrError.
 */
fun ditto_sdk_transports_error_value(it: CValuesRef<DittoSdkTransportsError.Var>): DittoSdkTransportsError = DittoSdkTransportsError.fromOrError(com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_error_value(it.reinterpretReference()))
/**
 * out_error takes the same Var reference type that ditto_sdk_transports_error_new returns.
 */
fun ditto_sdk_transports_init(out_error: CValuesRef<DittoSdkTransportsError.Var>): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_init(out_error.reinterpretReference())
fun ditto_sdk_transports_set_android_context(env: CValuesRef<*>?, context: CValuesRef<*>?): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_sdk_transports_set_android_context(env, context)
fun ditto_set_device_name(ditto: CValuesRef<CDitto>, device_name: String): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_set_device_name(ditto.reinterpretReference<CDitto>(), device_name).unwrap().reinterpret()
fun ditto_shutdown(ditto: CValuesRef<CDitto>) = com.talveno.dittoffi.jvm.jvm.ditto_shutdown(ditto.reinterpretReference<CDitto>())
fun ditto_small_peer_info_get_is_enabled(ditto: CValuesRef<CDitto>): Boolean = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_is_enabled(ditto.reinterpretReference<CDitto>())
fun ditto_small_peer_info_get_metadata(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_metadata(ditto.reinterpretReference<CDitto>()).unwrap().reinterpret()
/**
 * The raw native value goes through fromOrError rather than being exposed as an integer.
 */
fun ditto_small_peer_info_get_sync_scope(ditto: CValuesRef<CDitto>): DittoSmallPeerInfoSyncScope = DittoSmallPeerInfoSyncScope.fromOrError(com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_get_sync_scope(ditto.reinterpretReference<CDitto>()).value)
fun ditto_small_peer_info_set_enabled(ditto: CValuesRef<CDitto>, set_enabled: Boolean) = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_enabled(ditto.reinterpretReference<CDitto>(), set_enabled)
fun ditto_small_peer_info_set_metadata(ditto: CValuesRef<CDitto>, metadata: String): Int = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_metadata(ditto.reinterpretReference<CDitto>(), metadata)
/**
 * The Kotlin enum is carried across by its raw value and rebuilt as the jvm-side
 * DittoSmallPeerInfoSyncScope of the same name. The two types are distinct, so the value is the
 * only link between them.
 */
fun ditto_small_peer_info_set_sync_scope(ditto: CValuesRef<CDitto>, scope: DittoSmallPeerInfoSyncScope) = com.talveno.dittoffi.jvm.jvm.ditto_small_peer_info_set_sync_scope(ditto.reinterpretReference<CDitto>(), com.talveno.dittoffi.jvm.DittoSmallPeerInfoSyncScope.byValue(scope.value))
fun ditto_sparse_vec_documents_free(docs: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>) = com.talveno.dittoffi.jvm.jvm.ditto_sparse_vec_documents_free(docs.reinterpret())
/**
 * manufacturer_data and name each fall back to a zero-filled slice_ref_uint8 when null. This keeps
 * the native argument list fixed whether or not the advertisement carried those fields.
 */
fun ditto_transports_ble_advertisement_heard(handle: CValuesRef<TransportHandle_BlePlatformEvent>, peripheral_uuid: CValuesRef<UByteArray16>, manufacturer_data: CValue<DynamicArray<UByteVarOf<UByte>>>?, manufacturer_data_includes_id: Boolean, name: CValue<DynamicArray<UByteVarOf<UByte>>>?, rssi: Float) = com.talveno.dittoffi.jvm.jvm.ditto_transports_ble_advertisement_heard(handle.reinterpretReference<TransportHandle_BlePlatformEvent>(), peripheral_uuid.reinterpretReference(), manufacturer_data?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), manufacturer_data_includes_id, name?.reinterpret() ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), rssi)
fun ditto_transports_diagnostics(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> = com.talveno.dittoffi.jvm.jvm.ditto_transports_diagnostics(ditto.reinterpretReference<CDitto>()).unwrap().reinterpret()
