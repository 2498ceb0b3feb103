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

public fun dittoffi_transport_config_new(): CValue<slice_boxed_uint8> {
    val rawPtr = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge329(rawPtr.rawPtr)
        // readValue copies the result out before the finally block frees the native buffer, so the
        // returned value never points into freed memory.
        return rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}

public fun dittoffi_transports_refresh_permissions(ditto: CValuesRef<CDitto>?): Unit =
        memScoped {
    // Pointers taken from memScope are only valid until the block ends, so native code must not
    // keep them. A null ditto is passed as a null pointer.
    kniBridge330(ditto?.getPointer(memScope).rawValue)
}

public fun dittoffi_transports_update_app_in_foreground(ditto: CValuesRef<CDitto>?, in_foreground: Boolean): Unit =
        memScoped {
    // The Boolean is passed as a single byte.
    kniBridge331(ditto?.getPointer(memScope).rawValue, in_foreground.toByte())
}

public fun dittoffi_try_add_subscription(
    ditto: CValuesRef<CDitto>?,
    collection: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt
): CValue<dittoffi_result_void> = memScoped {
    val rawPtr = nativeHeap.alloc<dittoffi_result_void>()
    try {
        // toInt keeps all 32 bits, so a limit or offset above Int.MAX_VALUE becomes a negative Int
        // with the same bit pattern.
        kniBridge332(ditto?.getPointer(memScope).rawValue, collection?.cstr?.getPointer(memScope).rawValue,
                query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue,
                order_by.getPointer(memScope).rawValue, limit.toInt(), offset.toInt(), rawPtr.rawPtr)
        rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}

public fun dittoffi_try_add_sync_subscription(
    ditto: CValuesRef<CDitto>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>
): CValue<dittoffi_result_void> = memScoped {
    val rawPtr = nativeHeap.alloc<dittoffi_result_void>()
    try {
        kniBridge333(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue, rawPtr.rawPtr)
        rawPtr.readValue()
    } finally {
        nativeHeap.free(rawPtr)
    }
}
