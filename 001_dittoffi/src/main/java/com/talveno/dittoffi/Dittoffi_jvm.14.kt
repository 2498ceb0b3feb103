package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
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
import kotlin.Unit

// C-interop bridge functions for the collection, query and document calls. Each one
// converts its Kotlin values into their native counterparts and calls the jvm bindings.
//
// reinterpret and reinterpretReference are declared elsewhere in this file.

fun dittoffi_try_collection_evict_by_ids(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>): CValue<dittoffi_result_Vec_slice_boxed_uint8> {
    // The native result struct is only reinterpreted and returned. Nothing here checks it, so the
    // caller must inspect it for an error.
    val _result = jvm.dittoffi_try_collection_evict_by_ids(reinterpretReference(ditto), coll_name, reinterpretReference(transaction), reinterpret(ids))
    return reinterpret<dittoffi_result_Vec_slice_boxed_uint8>(_result)
}

/**
 * limit and offset reach the native call unchanged, with no range check in this wrapper.
 */
fun dittoffi_try_collection_evict_query_str_1ZJx4us(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by_params: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): CValue<dittoffi_result_Vec_slice_boxed_uint8> {
    // Missing query arguments are passed as a zeroed slice
    val _result = jvm.dittoffi_try_collection_evict_query_str_1ZJx4us(reinterpretReference(ditto), coll_name, reinterpretReference(transaction), query, query_args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), reinterpret(order_by_params), limit, offset)
    return reinterpret<dittoffi_result_Vec_slice_boxed_uint8>(_result)
}

/**
 * Here the transaction comes after ids, unlike the evict and remove calls. Each wrapper's argument
 * order must match its own native signature.
 */
fun dittoffi_try_collection_find_by_ids(ditto: CValuesRef<CDitto>, coll_name: String, ids: CValue<DynamicArray<DynamicArray<UByteVarOf<UByte>>>>, transaction: CValuesRef<CReadTransaction>): CValue<dittoffi_result_docs_and_ids> {
    val _result = jvm.dittoffi_try_collection_find_by_ids(reinterpretReference(ditto), coll_name, reinterpret(ids), reinterpretReference(transaction))
    return reinterpret<dittoffi_result_docs_and_ids>(_result)
}

fun dittoffi_try_collection_get(ditto: CValuesRef<CDitto>, coll_name: String, id: CValue<DynamicArray<UByteVarOf<UByte>>>, transaction: CValuesRef<CReadTransaction>): CValue<dittoffi_result_CDocument_ptr> {
    val _result = jvm.dittoffi_try_collection_get(reinterpretReference(ditto), coll_name, reinterpret(id), reinterpretReference(transaction))
    return reinterpret<dittoffi_result_CDocument_ptr>(_result)
}

fun dittoffi_try_collection_insert_value(ditto: CValuesRef<CDitto>, coll_name: String, doc_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>, write_strategy: WriteStrategyRs, log_hint: String?, txn: CValuesRef<CWriteTransaction>?): CValue<dittoffi_result_slice_boxed_uint8> {
    // Enums cross the boundary by their value field through byValue, not by ordinal, so reordering
    // the Kotlin constants keeps the mapping. A null txn is passed as a null reference.
    val _result = jvm.dittoffi_try_collection_insert_value(reinterpretReference(ditto), coll_name, reinterpret(doc_cbor), com.talveno.dittoffi.jvm.WriteStrategyRs.byValue(write_strategy.value), log_hint, txn?.let{ reinterpretReference(it) })
    return reinterpret<dittoffi_result_slice_boxed_uint8>(_result)
}

fun dittoffi_try_collection_remove(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_bool> {
    val _result = jvm.dittoffi_try_collection_remove(reinterpretReference(ditto), coll_name, reinterpretReference(transaction), reinterpret(id))
    return reinterpret<dittoffi_result_bool>(_result)
}

fun dittoffi_try_document_get_cbor_with_path_type(document: CValuesRef<CDocument>, pointer: String, path_type: PathAccessorType): CValue<dittoffi_result_slice_boxed_uint8> {
    // path_type is converted by value in the same way as the write strategy in
    // dittoffi_try_collection_insert_value.
    val _result = jvm.dittoffi_try_document_get_cbor_with_path_type(reinterpretReference(document), pointer, com.talveno.dittoffi.jvm.PathAccessorType.byValue(path_type.value))
    return reinterpret<dittoffi_result_slice_boxed_uint8>(_result)
}

fun dittoffi_try_exec_statement(ditto: CValuesRef<CDitto>, statement: String, args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?): CValue<dittoffi_result_dittoffi_query_result_ptr> {
    // A null args_cbor becomes a zeroed slice_ref_uint8 of that struct's size and alignment, never
    // a null pointer, so the native side always receives a slice value.
    val _result = jvm.dittoffi_try_exec_statement(reinterpretReference(ditto), statement, args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()))
    return reinterpret<dittoffi_result_dittoffi_query_result_ptr>(_result)
}

fun dittoffi_try_experimental_register_change_observer_str(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<ChangeHandlerWithQueryResult>) -> Unit>>): CValue<dittoffi_result_int64> {
    // ctx is passed through untouched, and a null retain or release stays null. c_cb is the only
    // callback that must be present. The query args follow the same zeroed-slice rule as
    // dittoffi_try_exec_statement.
    val _result = jvm.dittoffi_try_experimental_register_change_observer_str(reinterpretReference(ditto), query, query_args_cbor?.let{ reinterpret<slice_ref_uint8>(it)} ?: ZeroValue(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value), ctx, retain?.let{ it.reinterpret() }, release?.let{ it.reinterpret() }, c_cb.reinterpret())
    return reinterpret<dittoffi_result_int64>(_result)
}

/**
 * Both name arrays are reinterpreted as given. The same pair of arguments goes to
 * dittoffi_try_queries_hash_mnemonic.
 */
fun dittoffi_try_queries_hash(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>): CValue<dittoffi_result_uint64> {
    val _result = jvm.dittoffi_try_queries_hash(reinterpretReference(ditto), reinterpret(coll_names), reinterpret(queries))
    return reinterpret<dittoffi_result_uint64>(_result)
}

fun dittoffi_try_queries_hash_mnemonic(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>>): CValue<dittoffi_result_char_ptr> {
    val _result = jvm.dittoffi_try_queries_hash_mnemonic(reinterpretReference(ditto), reinterpret(coll_names), reinterpret(queries))
    return reinterpret<dittoffi_result_char_ptr>(_result)
}
