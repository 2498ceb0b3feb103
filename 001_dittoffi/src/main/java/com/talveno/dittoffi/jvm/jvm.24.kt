package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.alloc

fun dittoffi_ditto_config(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
    // The buffer is on nativeHeap, so it must be freed in finally, even if the bridge call throws.
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge213(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // The result is read out here, before the finally block frees the native buffer that holds
        // it.
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

/**
 * No memScoped is needed here because there are no arguments to pass.
 */
fun dittoffi_ditto_config_default(): CValue<slice_boxed_uint8> {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge214(kniRetVal.rawPtr)
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

fun dittoffi_ditto_get_system_parameter_bool(ditto: CValuesRef<CDitto>?, parameter_name: String?):
        CValue<dittoffi_result_bool> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
    try {
        // The C string and pointers live in memScope and stay valid only until memScoped returns;
        // a null argument is passed as a null pointer.
        kniBridge215(ditto?.getPointer(memScope).rawValue,
            parameter_name?.cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

fun dittoffi_ditto_get_system_parameter_u64(ditto: CValuesRef<CDitto>?, parameter_name: String?):
        CValue<dittoffi_result_uint64> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_uint64>()
    try {
        kniBridge216(ditto?.getPointer(memScope).rawValue,
            parameter_name?.cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        return@memScoped kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
