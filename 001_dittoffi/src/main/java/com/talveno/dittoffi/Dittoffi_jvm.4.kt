package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_boxed_size
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.reinterpret

import kotlin.UByte
import kotlin.ULong

fun ditto_document_id(document: CValuesRef<CDocument>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    // Each wrapper reinterprets its arguments to the jvm-side types and reinterprets the result
    // back, without changing the values.
    val result = jvm.ditto_document_id(document.reinterpretReference())
    return result.reinterpret()
}

fun ditto_document_id_query_compatible(
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
    string_primitive_format: StringPrimitiveFormat,
): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_document_id_query_compatible(
        id.reinterpret(),
        string_primitive_format.let { com.talveno.dittoffi.jvm.StringPrimitiveFormat.byValue(it.value) },
    )
    // The declared return type is non-null, so the result goes through unwrap() rather than the
    // safe call used by ditto_error_message.
    return result.unwrap().reinterpret()
}

fun ditto_document_increment_counter(
    document: CValuesRef<CDocument>,
    pointer: String,
    amount: Double,
): Int {
    // The Int status comes straight from the native call and is not checked here.
    val result = jvm.ditto_document_increment_counter(document.reinterpretReference(), pointer, amount)
    return result
}

fun ditto_document_remove(document: CValuesRef<CDocument>, pointer: String): Int {
    val result = jvm.ditto_document_remove(document.reinterpretReference(), pointer)
    return result
}

fun ditto_document_set_cbor(
    document: CValuesRef<CDocument>,
    pointer: String,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
): Int {
    val result = jvm.ditto_document_set_cbor(document.reinterpretReference(), pointer, cbor.reinterpret())
    return result
}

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

fun ditto_document_update(
    document: CValuesRef<CDocument>,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
): Int {
    val result = jvm.ditto_document_update(document.reinterpretReference(), cbor.reinterpret())
    return result
}

fun ditto_documents_hash(documents: CValue<DynamicArray<CPointerVarOf<CPointer<CDocument>>>>): CValue<U64Result> {
    val result = jvm.ditto_documents_hash(documents.reinterpret())
    return result.reinterpret()
}

fun ditto_documents_hash_mnemonic(documents: CValue<DynamicArray<CPointerVarOf<CPointer<CDocument>>>>): CValue<BoxedCharPtrResult> {
    val result = jvm.ditto_documents_hash_mnemonic(documents.reinterpret())
    return result.reinterpret()
}

fun ditto_error_message(): CPointer<ByteVarOf<Byte>>? {
    val result = jvm.ditto_error_message()
    // A null from the native side stays null; the safe call reinterprets only a pointer that is
    // present.
    return result?.reinterpret()
}

fun ditto_experimental_make_with_passphrase(
    working_dir: String,
    identity_config: CValuesRef<CIdentityConfig>,
    history_tracking: HistoryTracking,
    passphrase: String?,
    error_code: CValuesRef<DittoErrorCode.Var>,
): CPointer<CDitto>? {
    // error_code is passed by reference so the native call can write into it; passphrase may be
    // null and is forwarded as is.
    val result = jvm.ditto_experimental_make_with_passphrase(
        working_dir,
        identity_config.reinterpretReference(),
        history_tracking.let { com.talveno.dittoffi.jvm.HistoryTracking.byValue(it.value) },
        passphrase,
        error_code.reinterpretReference(),
    )
    // A null result is passed through as null, so callers must check it along with what the native
    // call wrote into error_code.
    return result?.reinterpret()
}

fun ditto_free(ditto: CValuesRef<CDitto>?) {
    // Null is forwarded as null, so callers can pass an absent handle without checking it first.
    val result = jvm.ditto_free(ditto?.reinterpretReference())
    return result
}

fun ditto_free_attachment_handle(handle: CValuesRef<AttachmentHandle>?) {
    // Null is forwarded as null, so callers can pass an absent handle without checking it first.
    val result = jvm.ditto_free_attachment_handle(handle?.reinterpretReference())
    return result
}

fun ditto_free_indices(indices: CValue<DynamicArray<ULongVarOf<ULong>>>?) {
    // A missing slice is handed to the native side as a zeroed struct.
    val result = jvm.ditto_free_indices(indices?.reinterpret<slice_boxed_size>() ?: cValue<slice_boxed_size>())
    return result
}

fun ditto_get_attachment_status(
    ditto: CValuesRef<CDitto>,
    id: CValue<DynamicArray<UByteVarOf<UByte>>>,
): CValue<com.talveno.dittoffi.AttachmentHandleResult> {
    val result = jvm.ditto_get_attachment_status(ditto.reinterpretReference(), id.reinterpret())
    return result.reinterpret()
}

fun ditto_get_collection_names(ditto: CValuesRef<CDitto>): CValue<CollectionNamesResult> {
    val result = jvm.ditto_get_collection_names(ditto.reinterpretReference())
    return result.reinterpret()
}

fun ditto_get_complete_attachment_data(
    ditto: CValuesRef<CDitto>,
    handle: CValuesRef<AttachmentHandle>,
): CValue<AttachmentDataResult> {
    val result = jvm.ditto_get_complete_attachment_data(ditto.reinterpretReference(), handle.reinterpretReference())
    return result.reinterpret()
}

fun ditto_get_complete_attachment_path(
    ditto: CValuesRef<CDitto>,
    handle: CValuesRef<AttachmentHandle>,
): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_get_complete_attachment_path(ditto.reinterpretReference(), handle.reinterpretReference())
    // The declared return type is non-null, so the native result goes through unwrap() before it
    // is reinterpreted.
    return result.unwrap().reinterpret()
}

fun ditto_get_sdk_version(): CPointer<ByteVarOf<Byte>> {
    val result = jvm.ditto_get_sdk_version()
    // The declared return type is non-null, so the native result goes through unwrap() before it
    // is reinterpreted.
    return result.unwrap().reinterpret()
}

fun ditto_identity_config_make_manual(manual_identity_str: String): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_manual(manual_identity_str)
    return result.reinterpret()
}

fun ditto_identity_config_make_manual_v0(config_cbor_b64: String): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_manual_v0(config_cbor_b64)
    return result.reinterpret()
}

fun ditto_identity_config_make_offline_playground(
    app_id: String,
    site_id: ULong,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_offline_playground(app_id, site_id)
    return result.reinterpret()
}

fun ditto_identity_config_make_online_playground(
    app_id: String,
    shared_token: String,
    base_url: String,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_online_playground(app_id, shared_token, base_url)
    return result.reinterpret()
}

fun ditto_identity_config_make_online_with_authentication(
    app_id: String,
    base_url: String,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_online_with_authentication(app_id, base_url)
    return result.reinterpret()
}

fun ditto_identity_config_make_shared_key(
    app_id: String,
    key_der_b64: String,
    site_id: ULong,
): CValue<IdentityConfigResult> {
    val result = jvm.ditto_identity_config_make_shared_key(app_id, key_der_b64, site_id)
    return result.reinterpret()
}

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

fun ditto_insert_timeseries_event(
    ditto: CValuesRef<CDitto>,
    timestamp: CValue<UByteArray8>,
    nanos: UInt,
    ts_name: String,
    cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    txn: CValuesRef<CWriteTransaction>?,
): Int {
    // A null txn is forwarded as null; every other argument is reinterpreted to its jvm-side type.
    val result = jvm.ditto_insert_timeseries_event(ditto.reinterpretReference(), timestamp.reinterpret(), nanos, ts_name, cbor.reinterpret(), txn?.reinterpretReference())
    return result
}

fun ditto_invalidate_tcp_listeners(ditto: CValuesRef<CDitto>) {
    val result = jvm.ditto_invalidate_tcp_listeners(ditto.reinterpretReference())
    return result
}

fun ditto_is_encrypted(ditto: CValuesRef<CDitto>): Boolean {
    val result = jvm.ditto_is_encrypted(ditto.reinterpretReference())
    return result
}
