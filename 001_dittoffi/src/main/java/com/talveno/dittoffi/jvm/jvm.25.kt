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

fun dittoffi_ditto_is_activated(ditto: CValuesRef<CDitto>?): Boolean {
    return memScoped {
        // The bridge returns a byte, and any nonzero value counts as true, not just 1.
        val res = kniBridge217(ditto?.getPointer(memScope).rawValue)
        res != 0.toByte()
    }
}

fun dittoffi_ditto_is_sync_active(ditto: CValuesRef<CDitto>?): Boolean {
    return memScoped {
        // Same nonzero-is-true rule as the activation check.
        val res = kniBridge218(ditto?.getPointer(memScope).rawValue)
        res != 0.toByte()
    }
}

fun dittoffi_ditto_open_throws(
    config_cbor: CValue<slice_ref_uint8>,
    transport_config_mode: TransportConfigMode,
    default_root_directory: String?
): CValue<dittoffi_result_CDitto_ptr> {
    return memScoped {
        // The result struct is allocated on the native heap and freed once its value has been copied out.
        val extendedResult__christened = nativeHeap.alloc<dittoffi_result_CDitto_ptr>()
        try {
            // Pointers from getPointer(memScope) and cstr point into scoped memory that is
            // released when memScoped returns, so they are valid only during this call. A null
            // directory or ditto is passed as a null pointer.
            kniBridge220(config_cbor.getPointer(memScope).rawValue, transport_config_mode.value, default_root_directory?.cstr?.getPointer(memScope).rawValue,
                extendedResult__christened.rawPtr)
            extendedResult__christened.readValue()
        } finally {
            // This runs even if the bridge call throws, so the result struct is never leaked.
            nativeHeap.free(extendedResult__christened)
        }
    }
}

fun dittoffi_ditto_open_async_throws(
    config_cbor: CValue<slice_ref_uint8>,
    transport_config_mode: TransportConfigMode,
    default_root_directory: String?,
    continuation: CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>
) {
    return memScoped {
        // The continuation struct is copied into scoped memory, and that copy is released when
        // memScoped returns, so its pointer lives only for the duration of this call.
        kniBridge219(config_cbor.getPointer(memScope).rawValue, transport_config_mode.value, default_root_directory?.cstr?.getPointer(memScope).rawValue,
            continuation.getPointer(memScope).rawValue)
    }
}

fun dittoffi_ditto_set_authentication_status_handler(
    ditto: CValuesRef<CDitto>?,
    handler: CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>
) {
    return memScoped {
        kniBridge221(ditto?.getPointer(memScope).rawValue, handler.getPointer(memScope).rawValue)
    }
}

fun dittoffi_ditto_set_cloud_sync_enabled(ditto: CValuesRef<CDitto>?, enabled: Boolean) {
    return memScoped {
        // Booleans cross the bridge as 1 or 0.
        kniBridge222(ditto?.getPointer(memScope).rawValue, if (enabled) 1 else 0)
    }
}

fun dittoffi_ditto_set_offline_only_license_token_throws(ditto: CValuesRef<CDitto>?, license: String?): CValue<dittoffi_result_void> {
    return memScoped {
        // The result struct is allocated on the native heap and freed once its value has been copied out.
        val extendedResult__christened = nativeHeap.alloc<dittoffi_result_void>()
        try {
            kniBridge223(ditto?.getPointer(memScope).rawValue, license?.cstr?.getPointer(memScope).rawValue,
                extendedResult__christened.rawPtr)
            extendedResult__christened.readValue()
        } finally {
            nativeHeap.free(extendedResult__christened)
        }
    }
}

fun dittoffi_ditto_set_panic_handler(panic_handler: CValue<BoxDynFnMut1_void_dittoffi_panic_ptr>) {
    return memScoped {
        kniBridge224(panic_handler.getPointer(memScope).rawValue)
    }
}

fun dittoffi_ditto_stop_sync(ditto: CValuesRef<CDitto>?): Unit {
    return memScoped {
        kniBridge225(ditto?.getPointer(memScope).rawValue)
    }
}
