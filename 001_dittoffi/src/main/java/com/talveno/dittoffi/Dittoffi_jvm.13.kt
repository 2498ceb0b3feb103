package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.dittoffi.jvm.jvm
import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.readBytes
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte

// Wrapper functions that convert between the Kotlin native-interop values and the raw jvm bindings,
// covering sync subscriptions, transactions, transports and try-style calls.
fun dittoffi_sync_subscription_query_arguments_json(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CValue<DynamicArray<UByteVarOf<UByte>>>? {
    val result = jvm.dittoffi_sync_subscription_query_arguments_json(sync_subscription.reinterpretReference())
    // A value whose leading pointer-sized bytes are all zero is treated as absent.
    val isNotZeroed = memScoped {
        // Only the first pointer-width of the struct is inspected, so a non-zero length or other
        // trailing field alone still yields null.
        result.ptr.readBytes(sizeOf<CPointerVarOf<*>>().toInt()).any { it != 0.toByte() }
    }
    // The reinterpret runs only on the non-null branch, so a zeroed result never reaches the
    // caller as a typed array.
    return (if (isNotZeroed) result else null)?.let { it.reinterpret<DynamicArray<UByteVarOf<UByte>>>() }
}

fun dittoffi_sync_subscription_query_string(sync_subscription: CValuesRef<dittoffi_sync_subscription>): CPointer<ByteVarOf<Byte>> {
    // The query string is unwrapped before the cast, so a failure inside unwrap surfaces here
    // rather than as a null pointer.
    val result = jvm.dittoffi_sync_subscription_query_string(sync_subscription.reinterpretReference()).unwrap()
    return result.reinterpret<ByteVarOf<Byte>>()
}

fun dittoffi_sync_subscriptions(ditto: CValuesRef<CDitto>): CValue<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>> {
    val result = jvm.dittoffi_sync_subscriptions(ditto.reinterpretReference())
    return result.reinterpret<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>()
}

fun dittoffi_sync_subscriptions_free_sparse(vec: CValue<Vector<CPointerVarOf<CPointer<dittoffi_sync_subscription>>>>) {
    jvm.dittoffi_sync_subscriptions_free_sparse(vec.reinterpret())
}

fun dittoffi_topic_as_str(topic: CValuesRef<Topic>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_topic_as_str(topic.reinterpretReference())
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

fun dittoffi_transaction_complete_async_throws(transaction: CValuesRef<dittoffi_transaction>, action: dittoffi_transaction_completion_action, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>) {
    val transaction = transaction.reinterpretReference<dittoffi_transaction>()
    // The Kotlin enum is rebuilt as the jvm binding's enum from its raw value, so both enums must
    // keep the same raw values.
    val action = com.talveno.dittoffi.jvm.dittoffi_transaction_completion_action.byValue_WZ4Q5Ns(action.value_pVg5ArA)
    jvm.dittoffi_transaction_complete_async_throws(transaction, action, continuation.reinterpret())
}

fun dittoffi_transaction_execute_async_throws(transaction: CValuesRef<dittoffi_transaction>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>) {
    // A null query_args_cbor is passed as an all-zero slice_ref_uint8 built from the struct's own
    // size and alignment, because the binding takes the slice by value and has no null form.
    jvm.dittoffi_transaction_execute_async_throws(transaction.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), continuation.reinterpret())
}

fun dittoffi_transaction_free(transaction: CValuesRef<dittoffi_transaction>) {
    jvm.dittoffi_transaction_free(transaction.reinterpretReference())
}

fun dittoffi_transaction_info(transaction: CValuesRef<dittoffi_transaction>): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_transaction_info(transaction.reinterpretReference())
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

fun dittoffi_transport_config_new(): CValue<DynamicArray<UByteVarOf<UByte>>> {
    val result = jvm.dittoffi_transport_config_new()
    return result.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
}

fun dittoffi_transports_refresh_permissions(ditto: CValuesRef<CDitto>) {
    jvm.dittoffi_transports_refresh_permissions(ditto.reinterpretReference())
}

fun dittoffi_transports_update_app_in_foreground(ditto: CValuesRef<CDitto>, in_foreground: Boolean) {
    jvm.dittoffi_transports_update_app_in_foreground(ditto.reinterpretReference(), in_foreground)
}

fun dittoffi_try_add_subscription_bgmqB80(ditto: CValuesRef<CDitto>, collection: String, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?, order_by: CValue<DynamicArray<COrderByParam>>, limit: Int, offset: Int): CValue<dittoffi_result_void> {
    // Same null-to-zeroed-slice rule as the other query calls. limit and offset are forwarded
    // unchecked, so any range rules for them are applied on the native side.
    val result = jvm.dittoffi_try_add_subscription_bgmqB80(ditto.reinterpretReference(), collection, query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()), order_by.reinterpret(), limit, offset)
    return result.reinterpret<dittoffi_result_void>()
}

fun dittoffi_try_add_sync_subscription(ditto: CValuesRef<CDitto>, query: String, query_args_cbor: CValue<DynamicArray<UByteVarOf<UByte>>>?): CValue<dittoffi_result_void> {
    // Same null-to-zeroed-slice rule for query_args_cbor as in the transaction query call.
    val result = jvm.dittoffi_try_add_sync_subscription(ditto.reinterpretReference(), query, query_args_cbor?.reinterpret<slice_ref_uint8>() ?: ZeroValue<slice_ref_uint8>(sizeOf<slice_ref_uint8>().toInt(), alignOf<slice_ref_uint8>()))
    return result.reinterpret<dittoffi_result_void>()
}

fun dittoffi_try_base64_decode(str: String, padding_mode: Base64PaddingMode?): CValue<dittoffi_result_slice_boxed_uint8> {
    // A null padding mode is sent as raw value 0u, the same as passing an enum whose value_pVg5ArA
    // is 0.
    val padding_mode = padding_mode?.value_pVg5ArA ?: 0u
    val result = jvm.dittoffi_try_base64_decode_Qn1smSk(str, padding_mode)
    return result.reinterpret<dittoffi_result_slice_boxed_uint8>()
}

fun dittoffi_try_collection(ditto: CValuesRef<CDitto>, name: String): CValue<dittoffi_result_void> {
    val result = jvm.dittoffi_try_collection(ditto.reinterpretReference(), name)
    return result.reinterpret<dittoffi_result_void>()
}

fun dittoffi_try_collection_evict(ditto: CValuesRef<CDitto>, coll_name: String, transaction: CValuesRef<CWriteTransaction>, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_bool> {
    val result = jvm.dittoffi_try_collection_evict(ditto.reinterpretReference(), coll_name, transaction.reinterpretReference(), id.reinterpret())
    return result.reinterpret<dittoffi_result_bool>()
}
