package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.reinterpret

import kotlin.UByte

/**
 * Each wrapper here forwards to the jvm binding and only reinterprets types. Arguments passed by
 * reference use reinterpretReference, and values use reinterpret. The result goes through unwrap()
 * before being viewed as a C string pointer.
 */
actual fun dittoffi_panic_stack_trace_string(panic: CValuesRef<dittoffi_panic>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_panic_stack_trace_string(panic.reinterpretReference()).unwrap().reinterpret()

actual fun dittoffi_peer_pubkey_clone(peer_pubkey: CValuesRef<OpaquePointerArray2>): CValue<OpaquePointerArray2> = jvm.dittoffi_peer_pubkey_clone(peer_pubkey.reinterpretReference()).reinterpret()

/**
 * The key is taken by value. Each key from clone or from_str is expected to reach this exactly
 * once and not be used afterwards.
 */
actual fun dittoffi_peer_pubkey_delete(key: CValue<OpaquePointerArray2>): Unit = jvm.dittoffi_peer_pubkey_delete(key.reinterpret())

actual fun dittoffi_peer_pubkey_from_str(s: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<Tuple2_bool_void_const_ptr_2_array> = jvm.dittoffi_peer_pubkey_from_str(s.reinterpret()).reinterpret()

actual fun dittoffi_peer_pubkey_to_cstr(peer_pubkey: CValuesRef<OpaquePointerArray2>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_peer_pubkey_to_cstr(peer_pubkey.reinterpretReference()).reinterpret()

actual fun dittoffi_presence_graph(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_graph(ditto.reinterpretReference()).reinterpret()

/**
 * Cancelling does not release the observer. dittoffi_presence_observer_free is still needed
 * afterwards.
 */
actual fun dittoffi_presence_observer_cancel(observer: CValuesRef<dittoffi_presence_observer>): Unit = jvm.dittoffi_presence_observer_cancel(observer.reinterpretReference())

actual fun dittoffi_presence_observer_free(observer: CValuesRef<dittoffi_presence_observer>): Unit = jvm.dittoffi_presence_observer_free(observer.reinterpretReference())

actual fun dittoffi_presence_observer_id(observer: CValuesRef<dittoffi_presence_observer>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_observer_id(observer.reinterpretReference()).reinterpret()

actual fun dittoffi_presence_observer_is_cancelled(observer: CValuesRef<dittoffi_presence_observer>): Boolean = jvm.dittoffi_presence_observer_is_cancelled(observer.reinterpretReference())

actual fun dittoffi_presence_peer_metadata_json(ditto: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_presence_peer_metadata_json(ditto.reinterpretReference()).reinterpret()

/**
 * Failures come back inside the returned result value rather than as a JVM exception, so callers
 * must inspect it.
 */
actual fun dittoffi_presence_register_observer_throws(ditto: CValuesRef<CDitto>, callback: CValue<BoxDynFnMut1_void_slice_boxed_uint8>): CValue<dittoffi_result_dittoffi_presence_observer_ptr> = jvm.dittoffi_presence_register_observer_throws(ditto.reinterpretReference(), callback.reinterpret()).reinterpret()

// A missing handler is passed to the native side as a zeroed value.
actual fun dittoffi_presence_set_connection_request_handler(ditto: CValuesRef<CDitto>, ffi_handler: CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>?): Unit = jvm.dittoffi_presence_set_connection_request_handler(ditto.reinterpretReference(), ffi_handler?.reinterpret() ?: cValue<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>())

actual fun dittoffi_presence_set_peer_metadata_json_throws(ditto: CValuesRef<CDitto>, peer_info: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_void> = jvm.dittoffi_presence_set_peer_metadata_json_throws(ditto.reinterpretReference(), peer_info.reinterpret()).reinterpret()

/**
 * This has the same signature as the _throws variant. Any failure is reported in the returned
 * dittoffi_result_void.
 */
actual fun dittoffi_presence_try_set_peer_metadata_json(ditto: CValuesRef<CDitto>, peer_info: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_void> = jvm.dittoffi_presence_try_set_peer_metadata_json(ditto.reinterpretReference(), peer_info.reinterpret()).reinterpret()

/**
 * The return type is a plain ULong that cannot signal absence, so call
 * dittoffi_query_result_has_commit_id first.
 */
actual fun dittoffi_query_result_commit_id(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_commit_id(result.reinterpretReference())

actual fun dittoffi_query_result_free(result: CValuesRef<dittoffi_query_result>): Unit = jvm.dittoffi_query_result_free(result.reinterpretReference())

actual fun dittoffi_query_result_has_commit_id(result: CValuesRef<dittoffi_query_result>): Boolean = jvm.dittoffi_query_result_has_commit_id(result.reinterpretReference())

/**
 * idx must lie in 0 until dittoffi_query_result_item_count(result). For example, with a count of 3
 * the valid indexes are 0, 1 and 2.
 */
actual fun dittoffi_query_result_item_at(result: CValuesRef<dittoffi_query_result>, idx: ULong): CPointer<dittoffi_query_result_item> = jvm.dittoffi_query_result_item_at(result.reinterpretReference(), idx).unwrap().reinterpret()

actual fun dittoffi_query_result_item_cbor(item: CValuesRef<dittoffi_query_result_item>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_query_result_item_cbor(item.reinterpretReference()).reinterpret()

actual fun dittoffi_query_result_item_count(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_item_count(result.reinterpretReference())

actual fun dittoffi_query_result_item_free(item: CValuesRef<dittoffi_query_result_item>): Unit = jvm.dittoffi_query_result_item_free(item.reinterpretReference())

actual fun dittoffi_query_result_item_json(item: CValuesRef<dittoffi_query_result_item>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_query_result_item_json(item.reinterpretReference()).unwrap().reinterpret()

actual fun dittoffi_query_result_item_new(query_result_item: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_dittoffi_query_result_item_ptr> = jvm.dittoffi_query_result_item_new(query_result_item.reinterpret()).reinterpret()

/**
 * idx must lie in 0 until dittoffi_query_result_mutated_document_id_count(result), in the same way
 * as item_at.
 */
actual fun dittoffi_query_result_mutated_document_id_at(result: CValuesRef<dittoffi_query_result>, idx: ULong): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_query_result_mutated_document_id_at(result.reinterpretReference(), idx).reinterpret()

actual fun dittoffi_query_result_mutated_document_id_count(result: CValuesRef<dittoffi_query_result>): ULong = jvm.dittoffi_query_result_mutated_document_id_count(result.reinterpretReference())

actual fun dittoffi_send_handle_cancel(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): CValue<CancellationResult_Layout> = jvm.dittoffi_send_handle_cancel(handle.reinterpretReference()).reinterpret()

/**
 * The native status is widened to UInt and mapped through SendStatus.fromOrError rather than cast,
 * so the native codes and SendStatus must keep the same numbering.
 */
actual fun dittoffi_send_handle_poll(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): SendStatus = jvm.dittoffi_send_handle_poll(handle.reinterpretReference()).let { SendStatus.fromOrError(it.toUInt()) }

actual fun dittoffi_send_handle_release(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): Unit = jvm.dittoffi_send_handle_release(handle.reinterpretReference())

/**
 * Retain returns a new handle value. Pair every retain with one dittoffi_send_handle_release.
 */
actual fun dittoffi_send_handle_retain(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> = jvm.dittoffi_send_handle_retain(handle.reinterpretReference()).reinterpret()

/**
 * keep_previous is forwarded unchanged and decides, on the native side, whether an earlier
 * callback stays registered.
 */
actual fun dittoffi_send_handle_set_on_change(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>, callback: CValue<BoxDynFnMut1_void_SendStatus>, keep_previous: Boolean): Unit = jvm.dittoffi_send_handle_set_on_change(handle.reinterpretReference(), callback.reinterpret(), keep_previous)

/**
 * options are normally built with dittoffi_store_begin_transaction_options_make. The outcome
 * arrives only through continuation, since this returns Unit.
 */
actual fun dittoffi_store_begin_transaction_async_throws(store: CValuesRef<CDitto>, options: CValue<dittoffi_store_begin_transaction_options>, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>): Unit = jvm.dittoffi_store_begin_transaction_async_throws(store.reinterpretReference(), options.reinterpret(), continuation.reinterpret())

actual fun dittoffi_store_begin_transaction_options_make(): CValue<dittoffi_store_begin_transaction_options> = jvm.dittoffi_store_begin_transaction_options_make().reinterpret()

/**
 * As with the presence observer, cancel and free are separate steps, and both are needed.
 */
actual fun dittoffi_store_observer_cancel(observer: CValuesRef<dittoffi_store_observer>): Unit = jvm.dittoffi_store_observer_cancel(observer.reinterpretReference())

actual fun dittoffi_store_observer_free(observer: CValuesRef<dittoffi_store_observer>): Unit = jvm.dittoffi_store_observer_free(observer.reinterpretReference())

actual fun dittoffi_store_observer_id(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_store_observer_id(observer.reinterpretReference()).reinterpret()

actual fun dittoffi_store_observer_is_cancelled(observer: CValuesRef<dittoffi_store_observer>): Boolean = jvm.dittoffi_store_observer_is_cancelled(observer.reinterpretReference())

// A zeroed value from the native side means there are no query arguments.
actual fun dittoffi_store_observer_query_arguments(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret()
