@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

public fun dittoffi_try_remove_subscription_bgmqB80(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: Int,
    offset: Int
): CValue<dittoffi_result_void> {
    // Strings passed as cstr and the pointers to the CValue arguments are allocated in this scope
    // and released when the block returns, so native code must not use them after the call.
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // A null ditto, collection or query is passed on as a null pointer rather than
            // rejected here. The outcome comes back only through the result struct.
            kniBridge349(ditto?.getPointer(memScope).rawValue,
                    collection?.cstr?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue,
                    query_args_cbor.getPointer(memScope).rawValue,
                    order_by.getPointer(memScope).rawValue, limit, offset,
                    __result_.rawPtr)
            // readValue copies the struct into a CValue before the finally block frees the native
            // memory, so the returned value stays valid.
            __result_.readValue()
        } finally {
            // This runs even when the bridge call throws, so the result struct never leaks.
            nativeHeap.free(__result_)
        }
    }
}

public fun dittoffi_try_remove_sync_subscription(
    ditto: CValuesRef<CDitto>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>
): CValue<dittoffi_result_void> {
    // This uses the same pattern as above: scoped arguments, a heap result, and a copy taken
    // before the free.
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            kniBridge350(ditto?.getPointer(memScope).rawValue,
                    query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).rawValue,
                    __result_.rawPtr)
            __result_.readValue()
        } finally {
            nativeHeap.free(__result_)
        }
    }
}

public fun dittoffi_try_verify_license(ditto: CValuesRef<CDitto>?, license: String?):
        CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct lives on the native heap until its value has been copied out.
        val __result_ = nativeHeap.alloc<dittoffi_result_void>()
        try {
            kniBridge351(ditto?.getPointer(memScope).rawValue,
                    license?.cstr?.getPointer(memScope).rawValue, __result_.rawPtr)
            __result_.readValue()
        } finally {
            nativeHeap.free(__result_)
        }
    }
}

/**
 * 4096 bytes is 4 KiB.
 */
public val DITTOFFI_PRESENCE_PEER_METADATA_MAX_SIZE_IN_BYTES: Int
    get() = 4096

public val DITTOFFI_TRANSPORTS_BLE_COMPANY_ID: Int
    get() = 0

public val DITTOFFI_TRANSPORTS_WIFI_AWARE_BACKGROUND_MODE_NAME: String
    get() = "transports_wifi_aware_background_mode"

public val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_DATA_PATHS_OLDER_DEVICES_NAME: String
    get() = "transports_wifi_aware_max_data_paths_older_devices"

public val DITTOFFI_TRANSPORTS_WIFI_AWARE_MAX_ERROR_COUNT_NAME: String
    get() = "transports_wifi_aware_max_error_count"

public val DITTOFFI_TRANSPORTS_WIFI_AWARE_RECENT_ERROR_DURATION_MS_NAME: String
    get() = "transports_wifi_aware_max_recent_error_duration_ms"

public val DITTOFFI_TRANSPORTS_WIFI_AWARE_WIFI_SUBSYSTEM_RESET_ENABLED_NAME: String
    get() = "transports_wifi_aware_enable_wifi_subsystem_reset_enabled"

/**
 * The CRDT type codes run contiguously from 0 to 6.
 */
public val DITTO_CRDT_TYPE_COUNTER: Int
    get() = 0

public val DITTO_CRDT_TYPE_REGISTER: Int
    get() = 1

public val DITTO_CRDT_TYPE_ATTACHMENT: Int
    get() = 2

public val DITTO_CRDT_TYPE_RGA: Int
    get() = 3

public val DITTO_CRDT_TYPE_R_W_MAP: Int
    get() = 4

public val DITTO_CRDT_TYPE_ST_COUNTER: Int
    get() = 5

public val DITTO_CRDT_TYPE_A_W_SET: Int
    get() = 6

public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_BEST_EFFORT_ON: Int
    get() = 0

public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF_ON_BATTERY_ONLY: Int
    get() = 1

public val DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF: Int
    get() = 2

public val BLE_DATA_TYPE_ANNOUNCE: Int
    get() = 0

public val BLE_DATA_TYPE_MESH_DATA: Int
    get() = 1
