package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.takeIfNotZeroed

/**
 * Each wrapper here only retypes its arguments and result between the common types and the jvm
 * binding types. Pointers go through reinterpretReference and by-value structs through
 * reinterpret, so both sides must match in size and layout.
 */
public actual fun dittoffi_stream_candidate_open(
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

public actual fun dittoffi_stream_candidate_open_write_only(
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

public actual fun dittoffi_stream_candidate_peer_pubkey(candidate: CValuesRef<StreamCandidate>): CValue<OpaquePointerArray2> =
    jvm.dittoffi_stream_candidate_peer_pubkey(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_stream_candidate_release(candidate: CValuesRef<StreamCandidate>): Unit =
    jvm.dittoffi_stream_candidate_release(
        candidate = candidate.reinterpretReference(),
    )

public actual fun dittoffi_stream_candidate_retain(candidate: CValuesRef<StreamCandidate>): CValue<StreamCandidate> =
    jvm.dittoffi_stream_candidate_retain(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_stream_candidate_topic(candidate: CValuesRef<StreamCandidate>): CValue<Topic> =
    jvm.dittoffi_stream_candidate_topic(
        candidate = candidate.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_stream_current_status(stream: CValuesRef<Stream>): StreamStatus {
    val __result = jvm.dittoffi_stream_current_status(
        stream = stream.reinterpretReference(),
    )
    // The native call returns a raw integer, which is widened to UInt and mapped through
    // StreamStatus.fromOrError, so callers never receive an unmapped status code as a plain
    // number.
    return StreamStatus.fromOrError(__result.toUInt())
}

public actual fun dittoffi_stream_max_send_size(stream: CValuesRef<Stream>): uint64_t =
    jvm.dittoffi_stream_max_send_size(
        stream = stream.reinterpretReference(),
    )

public actual fun dittoffi_stream_peer_pubkey(stream: CValuesRef<Stream>): CValue<OpaquePointerArray2> =
    jvm.dittoffi_stream_peer_pubkey(
        stream = stream.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_stream_release(stream: CValuesRef<Stream>): Unit =
    jvm.dittoffi_stream_release(
        stream = stream.reinterpretReference(),
    )

public actual fun dittoffi_stream_retain(stream: CValuesRef<Stream>): CValue<Stream> =
    jvm.dittoffi_stream_retain(
        stream = stream.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_stream_send(
    stream: CValuesRef<Stream>,
    payload: CValuesRef<Bytes>
): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> =
    jvm.dittoffi_stream_send(
        stream = stream.reinterpretReference(),
        payload = payload.reinterpretReference(),
    ).reinterpret()

/**
 * Unlike dittoffi_stream_send, the payload is a byte slice passed by value rather than a reference
 * to a Bytes struct.
 */
public actual fun dittoffi_stream_send_slice(
    stream: CValuesRef<Stream>,
    slice: CValue<DynamicArray<UByteVarOf<UByte>>>
): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> =
    jvm.dittoffi_stream_send_slice(
        stream = stream.reinterpretReference(),
        slice = slice.reinterpret(),
    ).reinterpret()

public actual fun dittoffi_stream_topic(stream: CValuesRef<Stream>): CValue<Topic> =
    jvm.dittoffi_stream_topic(
        stream = stream.reinterpretReference(),
    ).reinterpret()

/**
 * The query crosses as a Kotlin String, and its conversion to the native form is left to the jvm
 * binding. Only the CBOR arguments are optional.
 */
public actual fun dittoffi_sync_register_subscription_throws(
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

public actual fun dittoffi_sync_subscription_cancel(sync_subscription: CValuesRef<dittoffi_sync_subscription>): Unit =
    jvm.dittoffi_sync_subscription_cancel(
        sync_subscription = sync_subscription.reinterpretReference(),
    )

public actual fun dittoffi_sync_subscription_free(__arg_0: CValuesRef<dittoffi_sync_subscription>): Unit =
    jvm.dittoffi_sync_subscription_free(
        __arg_0 = __arg_0.reinterpretReference(),
    )

public actual fun dittoffi_sync_subscription_id(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>> =
    jvm.dittoffi_sync_subscription_id(
        sync_subscription = sync_subscription.reinterpretReference(),
    ).reinterpret()

public actual fun dittoffi_sync_subscription_is_cancelled(sync_subscription: CValuesRef<dittoffi_sync_subscription>): Boolean =
    jvm.dittoffi_sync_subscription_is_cancelled(
        sync_subscription = sync_subscription.reinterpretReference(),
    )

/**
 * An all-zero slice from the native side becomes null here, so callers see absent query arguments
 * as null rather than as an empty array. This mirrors the zeroed slice sent for null in
 * dittoffi_sync_register_subscription_throws.
 */
public actual fun dittoffi_sync_subscription_query_arguments_cbor(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>>? =
    jvm.dittoffi_sync_subscription_query_arguments_cbor(
        sync_subscription = sync_subscription.reinterpretReference(),
    ).takeIfNotZeroed()?.reinterpret()
