@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.toBoolean
import com.talveno.kotlinx.cinterop.toByte

// Thin wrappers that pass pointers, strings and values to native bridge calls
// and return pointers or flags back to callers.

fun ditto_run_garbage_collection(
    ditto: CValuesRef<CDitto>?,
): Int = memScoped {
    // getPointer(memScope) gives an address that lasts only until this block returns. A null ditto
    // is sent as the null address, because rawValue of a null pointer is nativeNullPtr.
    kniBridge120(ditto?.getPointer(memScope).rawValue)
}

fun ditto_sdk_transports_android_is_inited(): Boolean = kniBridge121().toBoolean()

/**
 * interpretCPointer returns null when the bridge returns address zero.
 */
fun ditto_sdk_transports_android_missing_permissions(): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge122())

fun ditto_sdk_transports_android_missing_permissions_jni_array(): CPointer<out CPointed>? =
    interpretCPointer(kniBridge123())

fun ditto_sdk_transports_android_shutdown(): Unit = kniBridge124()

/**
 * The UInt goes across as an Int with the same bits. For example, 4294967295u is sent as -1, so no
 * code is lost for values above Int.MAX_VALUE.
 */
fun ditto_sdk_transports_error_description(
    error: UInt,
): CPointer<ByteVarOf<Byte>>? =
    interpretCPointer(kniBridge125(error.toInt()))

fun ditto_sdk_transports_error_free(
    it: CValuesRef<UIntVarOf<UInt>>?,
): Unit = memScoped {
    kniBridge126(it?.getPointer(memScope).rawValue)
}

fun ditto_sdk_transports_error_new(): CPointer<UIntVarOf<UInt>>? =
    interpretCPointer(kniBridge127())

fun ditto_sdk_transports_error_value(
    it: CValuesRef<UIntVarOf<UInt>>?,
): Int = memScoped {
    kniBridge128(it?.getPointer(memScope).rawValue)
}

fun ditto_sdk_transports_init(
    out_error: CValuesRef<UIntVarOf<UInt>>?,
): Boolean = memScoped {
    // Any nonzero result from the bridge maps to true, and only zero maps to false.
    kniBridge129(out_error?.getPointer(memScope).rawValue).toBoolean()
}

fun ditto_sdk_transports_set_android_context(
    env: CValuesRef<*>?,
    context: CValuesRef<*>?,
): Boolean = memScoped {
    kniBridge130(
        env?.getPointer(memScope).rawValue,
        context?.getPointer(memScope).rawValue,
    ).toBoolean()
}

fun ditto_set_device_name(
    ditto: CValuesRef<CDitto>?,
    device_name: String?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    // cstr copies device_name into a NUL-terminated UTF-8 buffer owned by memScope. That buffer is
    // released when the block returns, so the native side must not keep it after the call.
    interpretCPointer(
        kniBridge131(
            ditto?.getPointer(memScope).rawValue,
            device_name?.cstr?.getPointer(memScope).rawValue,
        )
    )
}

fun ditto_shutdown(
    ditto: CValuesRef<CDitto>?,
): Unit = memScoped {
    kniBridge132(ditto?.getPointer(memScope).rawValue)
}

fun ditto_small_peer_info_get_is_enabled(
    ditto: CValuesRef<CDitto>?,
): Boolean = memScoped {
    kniBridge133(ditto?.getPointer(memScope).rawValue).toBoolean()
}

fun ditto_small_peer_info_get_metadata(
    ditto: CValuesRef<CDitto>?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer(kniBridge134(ditto?.getPointer(memScope).rawValue))
}

fun ditto_small_peer_info_get_sync_scope(
    ditto: CValuesRef<CDitto>?,
): DittoSmallPeerInfoSyncScope = memScoped {
    // toUInt puts back the unsigned bits that were carried in an Int before byValue maps them.
    DittoSmallPeerInfoSyncScope.byValue(
        kniBridge135(ditto?.getPointer(memScope).rawValue).toUInt(),
    )
}

fun ditto_small_peer_info_set_enabled(
    ditto: CValuesRef<CDitto>?,
    set_enabled: Boolean,
): Unit = memScoped {
    // The flag is sent as a byte, 1 for true and 0 for false.
    kniBridge136(
        ditto?.getPointer(memScope).rawValue,
        set_enabled.toByte(),
    )
}

fun ditto_small_peer_info_set_metadata(
    ditto: CValuesRef<CDitto>?,
    metadata: String?,
): Int = memScoped {
    kniBridge137(
        ditto?.getPointer(memScope).rawValue,
        metadata?.cstr?.getPointer(memScope).rawValue,
    )
}

fun ditto_small_peer_info_set_sync_scope(
    ditto: CValuesRef<CDitto>?,
    scope: DittoSmallPeerInfoSyncScope,
): Unit = memScoped {
    kniBridge138(
        ditto?.getPointer(memScope).rawValue,
        scope.value.toInt(),
    )
}

/**
 * The struct is copied into scoped memory for the call. The caller's CValue keeps the same
 * contents afterwards, so it must not be passed to this function a second time.
 */
fun ditto_sparse_vec_documents_free(
    docs: CValue<Vec_CDocument_ptr>,
): Unit = memScoped {
    kniBridge139(
        docs.getPointer(memScope).rawValue,
    )
}

fun ditto_transports_ble_advertisement_heard(
    handle: CValuesRef<TransportHandle_BlePlatformEvent>?,
    peripheral_uuid: CValuesRef<uint8_16_array_t>?,
    manufacturer_data: CValue<slice_ref_uint8>,
    manufacturer_data_includes_id: Boolean,
    name: CValue<slice_ref_uint8>,
    rssi: Float,
): Unit = memScoped {
    // Both slice structs are copied into scoped temporaries. These copies are valid only for the
    // duration of this call.
    kniBridge140(
        handle?.getPointer(memScope).rawValue,
        peripheral_uuid?.getPointer(memScope).rawValue,
        manufacturer_data.getPointer(memScope).rawValue,
        manufacturer_data_includes_id.toByte(),
        name.getPointer(memScope).rawValue,
        rssi,
    )
}

fun ditto_transports_diagnostics(
    ditto: CValuesRef<CDitto>?,
): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer(kniBridge141(ditto?.getPointer(memScope).rawValue))
}

fun ditto_unregister_and_free_legacy_subscription(
    ditto: CValuesRef<CDitto>?,
    handle: CValuesRef<LegacySubscriptionHandle>?,
): Int = memScoped {
    kniBridge142(
        ditto?.getPointer(memScope).rawValue,
        handle?.getPointer(memScope).rawValue,
    )
}

fun ditto_validate_document_id(
    cbor: CValue<slice_ref_uint8>,
    out_cbor: CValuesRef<slice_boxed_uint8>?,
): Int = memScoped {
    kniBridge143(
        cbor.getPointer(memScope).rawValue,
        out_cbor?.getPointer(memScope).rawValue,
    )
}

fun ditto_vec_char_ptr_free(
    char_p: CValue<Vec_char_ptr>,
): Unit = memScoped {
    kniBridge144(
        char_p.getPointer(memScope).rawValue,
    )
}

fun ditto_vec_slice_boxed_uint8_t_free(
    slice_boxed: CValue<Vec_slice_boxed_uint8>,
): Unit = memScoped {
    kniBridge145(
        slice_boxed.getPointer(memScope).rawValue,
    )
}

fun ditto_verify_license(
    ditto: CValuesRef<CDitto>?,
    license: String?,
    out_err_msg: CValuesRef<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>?,
): Int = memScoped {
    // The license string follows the same rule as device_name. Its buffer is freed when this block
    // returns.
    kniBridge146(
        ditto?.getPointer(memScope).rawValue,
        license?.cstr?.getPointer(memScope).rawValue,
        out_err_msg?.getPointer(memScope).rawValue,
    )
}

fun ditto_wifi_aware_client_go_offline_request(
    handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
): Unit = memScoped {
    kniBridge147(handle?.getPointer(memScope).rawValue)
}

fun ditto_wifi_aware_client_go_online_request(
    handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
): Unit = memScoped {
    kniBridge148(handle?.getPointer(memScope).rawValue)
}
