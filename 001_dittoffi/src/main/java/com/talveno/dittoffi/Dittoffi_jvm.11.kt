package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.*

// Wrappers that call into the native jvm bindings for store observers, observer registration,
// streams and candidate arguments, converting pointers and values at the boundary.

internal actual fun dittoffi_store_observer_query_arguments_cbor(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments_cbor(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret<DynamicArray<UByteVarOf<UByte>>>()

/**
 * A zeroed native result becomes null rather than an empty array, the same as in the CBOR variant
 * above.
 */
internal actual fun dittoffi_store_observer_query_arguments_json(observer: CValuesRef<dittoffi_store_observer>): CValue<DynamicArray<UByteVarOf<UByte>>>? = jvm.dittoffi_store_observer_query_arguments_json(observer.reinterpretReference()).takeIfNotZeroed()?.reinterpret<DynamicArray<UByteVarOf<UByte>>>()

/**
 * Unlike the argument getters, this result is unwrapped instead of mapped to null, so the return
 * type is non-null.
 */
internal actual fun dittoffi_store_observer_query_string(observer: CValuesRef<dittoffi_store_observer>): CPointer<ByteVarOf<Byte>> = jvm.dittoffi_store_observer_query_string(observer.reinterpretReference()).unwrap().reinterpret<ByteVarOf<Byte>>()

internal actual fun dittoffi_store_observers(ditto: CValuesRef<CDitto>): CValue<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>> = jvm.dittoffi_store_observers(ditto.reinterpretReference()).reinterpret<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>>()

/**
 * Takes the same vector type that dittoffi_store_observers returns.
 */
internal actual fun dittoffi_store_observers_free_sparse(vec: CValue<Vector<CPointerVarOf<CPointer<dittoffi_store_observer>>>>): Unit = jvm.dittoffi_store_observers_free_sparse(vec.reinterpret())

// Missing query arguments are passed to the native side as a zeroed slice.
internal actual fun dittoffi_store_register_observer_throws(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, handler: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>): CValue<dittoffi_result_dittoffi_store_observer_ptr> = jvm.dittoffi_store_register_observer_throws(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(), handler.reinterpret()).reinterpret<dittoffi_result_dittoffi_store_observer_ptr>()

/**
 * As in the throwing variant, null arguments become a zeroed slice. The availability enum is
 * rebuilt on the jvm side from its numeric value, so both enums must keep matching values.
 */
internal actual fun dittoffi_store_register_observer_via_dart_port(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, lq_availability: LiveQueryAvailability, port: Long, post_cobject: CValuesRef<*>?): CValue<dittoffi_result_int64> = jvm.dittoffi_store_register_observer_via_dart_port(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: cValue<slice_ref_uint8>(), com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value), port, post_cobject).reinterpret<dittoffi_result_int64>()

internal actual fun dittoffi_store_transactions(ffi_store: CValuesRef<CDitto>): CValue<DynamicArray<UByteVarOf<UByte>>> = jvm.dittoffi_store_transactions(ffi_store.reinterpretReference()).reinterpret<DynamicArray<UByteVarOf<UByte>>>()

internal actual fun dittoffi_stream_add_on_close(stream: CValuesRef<Stream>, continuation: CValue<BoxDynFnMut1_void_StreamStatus>): Unit = jvm.dittoffi_stream_add_on_close(stream.reinterpretReference(), continuation.reinterpret())

/**
 * A zeroed native result comes back as null.
 */
internal actual fun dittoffi_stream_candidate_arguments(candidate: CValuesRef<StreamCandidate>): CValue<Bytes>? = jvm.dittoffi_stream_candidate_arguments(candidate.reinterpretReference()).takeIfNotZeroed()?.reinterpret<Bytes>()
