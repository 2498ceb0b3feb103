package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

/**
 * The pointer taken from r is valid only inside memScoped, so only during this call; a null r
 * reaches the native side as a null pointer.
 */
public fun dittoffi_connection_request_identity_service_metadata_json(r: CValuesRef<dittoffi_connection_request>?): CValue<slice_ref_uint8> = memScoped {
    // The native call writes its struct result into a heap slot that is copied out and freed.
    val kniRetVal = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge198(r?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // readValue copies the struct out before finally frees the slot, so the returned value
        // stays usable after the free.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_connection_request_peer_key_string(r: CValuesRef<dittoffi_connection_request>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // A zero address from the native side comes back as null.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge199(r?.getPointer(memScope).rawValue))
}

public fun dittoffi_connection_request_peer_metadata_json(r: CValuesRef<dittoffi_connection_request>?): CValue<slice_ref_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge200(r?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

/**
 * Any nonzero byte counts as true, not only 1.
 */
public fun dittoffi_connection_result_is_ok(result: CValuesRef<ConnectionResult_Layout>?): Boolean = memScoped {
    (kniBridge201(result?.getPointer(memScope).rawValue) != 0.toByte())
}

public fun dittoffi_connection_result_to_cstr(result: CValuesRef<ConnectionResult_Layout>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge202(result?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
