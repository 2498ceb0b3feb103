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
import com.talveno.kotlinx.cinterop.toByte

// The native result struct lives on the native heap only until its value has been copied out.
fun dittoffi_ditto_transport_config(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> {
    // Pointers taken with getPointer(memScope) stay valid only inside this block, so the bridge
    // call must run here. A null ditto becomes a null pointer.
    memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge226(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // readValue copies the struct out before the finally block frees its native
            // allocation, so the returned value outlives that memory.
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_ditto_trigger_test_panic(): Int {
    return kniBridge227()
}

fun dittoffi_ditto_trigger_test_panic_in_background() {
    kniBridge228()
}

fun dittoffi_ditto_try_new_blocking(
    working_dir: String?,
    identity_config: CValuesRef<CIdentityConfig>?,
    history_tracking: HistoryTracking,
    experimental_passphrase: String?,
    transport_config_mode: TransportConfigMode
): CValue<dittoffi_result_CDitto_ptr> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_CDitto_ptr>()
        try {
            // Non-null strings are copied into C strings owned by memScope and freed when the
            // block ends. A null string becomes a null pointer. Enums cross as their Int value.
            kniBridge229(
                working_dir?.cstr?.getPointer(memScope).rawValue,
                identity_config?.getPointer(memScope).rawValue,
                history_tracking.value.toInt(),
                experimental_passphrase?.cstr?.getPointer(memScope).rawValue,
                transport_config_mode.value.toInt(),
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_ditto_try_set_transport_config(
    ditto: CValuesRef<CDitto>?,
    transport_config_cbor: CValue<slice_ref_uint8>,
    should_validate: Boolean
): CValue<dittoffi_result_void> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
        try {
            // The CBOR slice value is copied into memScope to obtain a pointer. The Boolean
            // crosses as a byte.
            kniBridge230(
                ditto?.getPointer(memScope).rawValue,
                transport_config_cbor.getPointer(memScope).rawValue,
                should_validate.toByte(),
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
