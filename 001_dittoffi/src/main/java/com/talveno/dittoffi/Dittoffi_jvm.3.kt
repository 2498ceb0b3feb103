package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue

/**
 * Every argument is reinterpreted to its jvm binding type and the result back again, so both sides
 * must share one memory layout for each type.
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
 * Unlike the evict and remove variants, the write transaction here is optional, while limit and
 * offset pass through unchanged as unsigned values.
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
    // A null txn is forwarded as null rather than as a zeroed struct, unlike the query arguments
    // below.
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
 * ids holds one byte array per document id, and the whole array is passed in a single native call.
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

fun ditto_collection_insert_value(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    doc_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
    write_strategy: WriteStrategyRs,
    log_hint: String?,
    txn: CValuesRef<CWriteTransaction>?,
): CValue<DocIdResult> {
    // The enum crosses by its numeric value, so each WriteStrategyRs constant must carry the same
    // value as its jvm counterpart, because byValue resolves it by that number and not by name.
    return jvm.ditto_collection_insert_value(
        ditto.reinterpretReference(),
        coll_name,
        doc_cbor.reinterpret(),
        write_strategy.let { com.talveno.dittoffi.jvm.WriteStrategyRs.byValue(it.value) },
        log_hint,
        txn?.reinterpretReference()
    ).reinterpret()
}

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

fun ditto_collection_update(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    document: CValuesRef<CDocument>,
): Int {
    // The native Int status is returned unchanged, so callers must interpret it.
    return jvm.ditto_collection_update(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        document.reinterpretReference()
    )
}

fun ditto_collection_update_multiple(
    ditto: CValuesRef<CDitto>,
    coll_name: String,
    transaction: CValuesRef<CWriteTransaction>,
    documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
): Int {
    // The vector of document pointers is reinterpreted as a whole, with no per-document
    // conversion.
    return jvm.ditto_collection_update_multiple(
        ditto.reinterpretReference(),
        coll_name,
        transaction.reinterpretReference(),
        documents.reinterpret()
    )
}

fun ditto_disable_sync_with_v3(ditto: CValuesRef<CDitto>): Int {
    return jvm.ditto_disable_sync_with_v3(
        ditto.reinterpretReference()
    )
}

/**
 * The disk usage comes back as raw bytes with no decoding here.
 */
fun ditto_disk_usage(ditto: CValuesRef<CDitto>, path: FsComponent): CValue<DynamicArray<UByteVarOf<UByte>>> {
    // toUByte keeps only the low 8 bits, so FsComponent values must lie in 0..255; a value of 256
    // would reach the native side as 0.
    return jvm.ditto_disk_usage(
        ditto.reinterpretReference(),
        path.value.toUByte()
    ).reinterpret()
}

/**
 * The CBOR bytes are returned as the native side produced them.
 */
fun ditto_document_cbor(document: CValuesRef<CDocument>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    return jvm.ditto_document_cbor(
        document.reinterpretReference()
    ).reinterpret()
}

fun ditto_document_free(document: CValuesRef<CDocument>) {
    jvm.ditto_document_free(
        document.reinterpretReference()
    )
}

fun ditto_document_get_cbor_with_path_type(
    document: CValuesRef<CDocument>,
    pointer: String,
    path_type: PathAccessorType,
): CValue<CBORPathResult> {
    // PathAccessorType crosses by numeric value, so its values must match those of the jvm enum.
    return jvm.ditto_document_get_cbor_with_path_type(
        document.reinterpretReference(),
        pointer,
        path_type.let { com.talveno.dittoffi.jvm.PathAccessorType.byValue(it.value) }
    ).reinterpret()
}
