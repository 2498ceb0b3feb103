package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.DiskUsageObserver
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

/**
 * Adapts the common live-query signature to the JVM binding. Each argument is retyped rather than
 * rebuilt, so the common and JVM types must share one memory layout. The I64Result is retyped the
 * same way on return.
 */
public actual fun `ditto_live_query_register_str_qtx7rzY`(ditto: CValuesRef<CDitto>, coll_name: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int, lq_availability: com.talveno.dittoffi.LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, data: CValue<c_cb_params>) -> Unit>>): CValue<I64Result> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // Missing query arguments are passed as a zeroed slice.
    val query_args_cbor = query_args_cbor?.reinterpret<slice_ref_uint8>()
        ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>())
    // A DynamicArray of COrderByParam is read as a slice_ref_COrderByParam, so both must describe
    // the same pointer-and-length layout.
    val order_by = order_by.reinterpret<com.talveno.dittoffi.jvm.slice_ref_COrderByParam>()
    // Enums cross by their numeric value, so each common LiveQueryAvailability value must equal
    // its JVM counterpart.
    val lq_availability = com.talveno.dittoffi.jvm.LiveQueryAvailability.byValue(lq_availability.value)
    // The JVM binding declares ctx as nullable while the common signature does not. Reinterpreting
    // changes only the static type, and the same function pointer reaches the native side.
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    // Unlike in the other registration calls, c_cb is non-null here, so no null-safe call is
    // needed.
    val c_cb = c_cb.reinterpret<CFunction<(ctx: CPointer<CPointed>?, data: CValue<com.talveno.dittoffi.jvm.c_cb_params>) -> Unit>>()
    return com.talveno.dittoffi.jvm.ditto_live_query_register_str_qtx7rzY(ditto, coll_name, query, query_args_cbor, order_by, limit, offset, lq_availability, ctx, retain, release, c_cb)
        .reinterpret<I64Result>()
}

public actual fun `ditto_live_query_signal_available_next`(ditto: CValuesRef<CDitto>, id: Long): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    com.talveno.dittoffi.jvm.ditto_live_query_signal_available_next(ditto, id)
}

public actual fun `ditto_live_query_start`(ditto: CValuesRef<CDitto>, legacy_id: Long): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    return com.talveno.dittoffi.jvm.ditto_live_query_start(ditto, legacy_id)
}

public actual fun `ditto_live_query_stop`(ditto: CValuesRef<CDitto>, legacy_id: Long): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    com.talveno.dittoffi.jvm.ditto_live_query_stop(ditto, legacy_id)
}

public actual fun `ditto_log`(level: CLogLevel, msg: String): Unit {
    com.talveno.dittoffi.jvm.ditto_log_qim9Vi0(level.value, msg)
}

public actual fun `ditto_logger_emoji_headings_enabled`(enabled: Boolean): Unit {
    com.talveno.dittoffi.jvm.ditto_logger_emoji_headings_enabled(enabled)
}

public actual fun `ditto_logger_emoji_headings_enabled_get`(): Boolean {
    return com.talveno.dittoffi.jvm.ditto_logger_emoji_headings_enabled_get()
}

public actual fun `ditto_logger_enabled`(enabled: Boolean): Unit {
    com.talveno.dittoffi.jvm.ditto_logger_enabled(enabled)
}

public actual fun `ditto_logger_enabled_get`(): Boolean {
    return com.talveno.dittoffi.jvm.ditto_logger_enabled_get()
}

public actual fun `ditto_logger_init`(): Unit {
    com.talveno.dittoffi.jvm.ditto_logger_init()
}

public actual fun `ditto_logger_minimum_log_level`(log_level: CLogLevel): Unit {
    // The level crosses as its raw value, as in ditto_log.
    com.talveno.dittoffi.jvm.ditto_logger_minimum_log_level_WZ4Q5Ns(log_level.value)
}

public actual fun `ditto_logger_minimum_log_level_get`(): CLogLevel {
    // The raw level returned by the native getter is mapped back to CLogLevel through fromOrError.
    return com.talveno.dittoffi.jvm.ditto_logger_minimum_log_level_get().let { CLogLevel.fromOrError(it) }
}

public actual fun `ditto_logger_set_custom_log_cb`(custom_log_cb: CPointer<CFunction<(level: CLogLevel, message: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    // A null callback is forwarded as null. Otherwise only the CLogLevel parameter type changes to
    // the JVM enum.
    val custom_log_cb = custom_log_cb?.reinterpret<CFunction<(level: com.talveno.dittoffi.jvm.CLogLevel, message: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.ditto_logger_set_custom_log_cb(custom_log_cb)
}

/**
 * log_file may be null and is forwarded as is. The Byte result is returned without interpretation.
 */
public actual fun `ditto_logger_set_log_file`(log_file: String?): Byte {
    return com.talveno.dittoffi.jvm.ditto_logger_set_log_file(log_file)
}

public actual fun `ditto_make`(working_dir: String, identity_config: CValuesRef<CIdentityConfig>, history_tracking: HistoryTracking): CPointer<CDitto> {
    val identity_config = identity_config.reinterpretReference<com.talveno.dittoffi.jvm.CIdentityConfig>()
    // As with other enums, the common and JVM HistoryTracking must agree on numeric values.
    val history_tracking = com.talveno.dittoffi.jvm.HistoryTracking.byValue(history_tracking.value)
    // The native result is unwrapped before being retyped to the common CDitto pointer.
    return com.talveno.dittoffi.jvm.ditto_make(working_dir, identity_config, history_tracking).unwrap().reinterpret<CDitto>()
}

public actual fun `ditto_new_attachment_from_bytes`(ditto: CValuesRef<CDitto>, bytes: CValue<DynamicArray<UByteVarOf<UByte>>>, out_attachment: CValuesRef<com.talveno.dittoffi.CAttachment>): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // The attachment bytes cross as a slice_ref_uint8 view of the same array.
    val bytes = bytes.reinterpret<slice_ref_uint8>()
    // out_attachment is passed by reference, so the native call writes into the caller's
    // CAttachment. The Int result is returned unchanged.
    val out_attachment = out_attachment.reinterpretReference<com.talveno.dittoffi.jvm.CAttachment>()
    return com.talveno.dittoffi.jvm.ditto_new_attachment_from_bytes(ditto, bytes, out_attachment)
}

public actual fun `ditto_new_attachment_from_file`(ditto: CValuesRef<CDitto>, source_path: String, file_operation: AttachmentFileOperation, out_attachment: CValuesRef<com.talveno.dittoffi.CAttachment>): Int {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val out_attachment = out_attachment.reinterpretReference<com.talveno.dittoffi.jvm.CAttachment>()
    // file_operation is passed as its raw value, not converted through a JVM enum as in
    // ditto_make.
    return com.talveno.dittoffi.jvm.ditto_new_attachment_from_file_BzPDsQc(ditto, source_path, file_operation.value, out_attachment)
}

public actual fun `ditto_presence_v3`(ditto: CValuesRef<CDitto>): CPointer<ByteVarOf<Byte>> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // The native result is unwrapped and retyped to a pointer to bytes.
    return com.talveno.dittoffi.jvm.ditto_presence_v3(ditto).unwrap().reinterpret<ByteVarOf<Byte>>()
}

/**
 * Collection names and queries arrive as arrays of nullable C string pointers. They are retyped to
 * the JVM DynamicArray without touching the strings.
 */
public actual fun `ditto_queries_hash`(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>): CValue<U64Result> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val coll_names = coll_names.reinterpret<com.talveno.dittoffi.jvm.DynamicArray<com.talveno.dittoffi.jvm.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>()
    val queries = queries.reinterpret<com.talveno.dittoffi.jvm.DynamicArray<com.talveno.dittoffi.jvm.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>()
    return com.talveno.dittoffi.jvm.ditto_queries_hash(ditto, coll_names, queries).reinterpret<U64Result>()
}

/**
 * Takes the same inputs as ditto_queries_hash but returns a BoxedCharPtrResult instead of a
 * U64Result.
 */
public actual fun `ditto_queries_hash_mnemonic`(ditto: CValuesRef<CDitto>, coll_names: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>, queries: CValue<DynamicArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>): CValue<BoxedCharPtrResult> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val coll_names = coll_names.reinterpret<com.talveno.dittoffi.jvm.DynamicArray<com.talveno.dittoffi.jvm.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>()
    val queries = queries.reinterpret<com.talveno.dittoffi.jvm.DynamicArray<com.talveno.dittoffi.jvm.CPointerVarOf<CPointer<ByteVarOf<Byte>>?>>>()
    return com.talveno.dittoffi.jvm.ditto_queries_hash_mnemonic(ditto, coll_names, queries)
        .reinterpret<BoxedCharPtrResult>()
}

public actual fun `ditto_read_transaction`(ditto: CValuesRef<CDitto>): CValue<CReadTransactionResult> {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    return com.talveno.dittoffi.jvm.ditto_read_transaction(ditto).reinterpret<CReadTransactionResult>()
}

public actual fun `ditto_read_transaction_free`(transaction: CValuesRef<CReadTransaction>): Unit {
    val transaction =
        transaction.reinterpretReference<com.talveno.dittoffi.jvm.CReadTransaction>()
    com.talveno.dittoffi.jvm.ditto_read_transaction_free(transaction)
}

public actual fun `ditto_register_disk_usage_callback`(ditto: CValuesRef<CDitto>, component: FsComponent, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, data: CValue<DynamicArray<UByteVarOf<UByte>>>) -> Unit>>?): CPointer<DiskUsageObserver>? {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // The native side takes an unsigned byte. toUByte keeps only the low 8 bits, so a value of 256
    // would arrive as 0 and 257 as 1.
    val component = component.value.toUByte()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    // Here c_cb may be null, and the null is forwarded unchanged. The common DynamicArray of bytes
    // is read as slice_ref_uint8 on the JVM side.
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<CPointed>?, data: CValue<slice_ref_uint8>) -> Unit>>()
    // A null from the native call passes through as null. A non-null handle is what
    // ditto_release_disk_usage_callback accepts.
    return com.talveno.dittoffi.jvm.ditto_register_disk_usage_callback_RKp6NpI(ditto, component,
            ctx, retain, release, c_cb)?.reinterpret<DiskUsageObserver>()
}

public actual fun `ditto_register_presence_callback_v3`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // Same retyping of retain and release as in the live-query registration.
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<CPointed>?, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.ditto_register_presence_callback_v3(ditto, ctx, retain,
            release, c_cb)
}

public actual fun `ditto_register_presence_callback_v3_owned`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    // Same adaptation as ditto_register_presence_callback_v3, forwarded to the _owned native entry
    // point.
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<CPointed>?, presenceJson: CPointer<ByteVarOf<Byte>>?) -> Unit>>()
    com.talveno.dittoffi.jvm.ditto_register_presence_callback_v3_owned(ditto, ctx,
            retain, release, c_cb)
}

public actual fun `ditto_register_transport_condition_changed_callback`(ditto: CValuesRef<CDitto>, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, release: CPointer<CFunction<(ctx: CPointer<CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(ctx: CPointer<CPointed>, source: ConditionSource, condition: TransportCondition) -> Unit>>?): Unit {
    val ditto = ditto.reinterpretReference<com.talveno.dittoffi.jvm.CDitto>()
    val retain = retain?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    val release = release?.reinterpret<CFunction<(ctx: CPointer<CPointed>?) -> Unit>>()
    // The callback's source and condition parameters are retyped to the JVM ConditionSource and
    // TransportCondition.
    val c_cb = c_cb?.reinterpret<CFunction<(ctx: CPointer<CPointed>?, source: com.talveno.dittoffi.jvm.ConditionSource, condition: com.talveno.dittoffi.jvm.TransportCondition) -> Unit>>()
    com.talveno.dittoffi.jvm.ditto_register_transport_condition_changed_callback(ditto, ctx,
            retain, release, c_cb)
}

public actual fun `ditto_release_disk_usage_callback`(handle: CValuesRef<DiskUsageObserver>): Unit {
    val handle = handle.reinterpretReference<com.talveno.dittoffi.jvm.DiskUsageObserver>()
    com.talveno.dittoffi.jvm.ditto_release_disk_usage_callback(handle)
}
