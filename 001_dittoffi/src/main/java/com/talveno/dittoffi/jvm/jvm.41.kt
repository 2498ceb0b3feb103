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
import com.talveno.kotlinx.cinterop.toBoolean

// The struct result is written by the bridge into a heap slot, copied out, and the slot is freed.
fun dittoffi_sync_subscription_id(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        // A null subscription goes to the bridge as a null address, and a pointer from getPointer
        // lives only until the memScoped block ends.
        kniBridge317(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // The copy must be taken here, before the finally block frees the slot it reads from.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
fun dittoffi_sync_subscription_is_cancelled(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): Boolean = memScoped {
    // Any nonzero value from the bridge reads as true.
    kniBridge318(sync_subscription?.getPointer(memScope).rawValue).toBoolean()
}
fun dittoffi_sync_subscription_query_arguments_cbor(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge319(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
fun dittoffi_sync_subscription_query_arguments_json(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge320(sync_subscription?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
fun dittoffi_sync_subscription_query_string(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    // A zero address from the bridge becomes null, not a pointer.
    interpretCPointer<ByteVarOf<Byte>>(kniBridge321(sync_subscription?.getPointer(memScope).rawValue))
}
