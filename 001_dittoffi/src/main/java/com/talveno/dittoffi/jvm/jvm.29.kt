@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

/**
 * A null inbound is passed as a null pointer. Any pointer handed over is valid only while this
 * memScoped block runs.
 */
public fun dittoffi_inbound_retain(inbound: CValuesRef<Inbound>?): CValue<Inbound> = memScoped {
    // The native call writes its result into a heap struct, which is copied out and then freed.
    val kniRetVal = nativeHeap.alloc<Inbound>()
    try {
        kniBridge247(inbound?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // readValue copies the struct out before the finally block frees the heap slot, so the
        // returned value outlives the allocation.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_logger_try_export_to_file_async(dest_path: String?, continuation: CValue<BoxDynFnMut1_void_dittoffi_result_uint64>): Unit = memScoped {
    // cstr copies dest_path into scope memory that is released when this function returns, so the
    // native call can rely on it only until it returns.
    kniBridge248(dest_path?.cstr?.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
}

public fun dittoffi_make_with_transport_config_mode(working_dir: String?, identity_config: CValuesRef<CIdentityConfig>?, history_tracking: HistoryTracking, transport_config_mode: TransportConfigMode): CPointer<com.talveno.dittoffi.jvm.CDitto>? = memScoped {
    // The enum arguments are passed as their raw Int values, and a zero address from the bridge
    // becomes null.
    interpretCPointer<CDitto>(kniBridge249(working_dir?.cstr?.getPointer(memScope).rawValue, identity_config?.getPointer(memScope).rawValue, history_tracking.value.toInt(), transport_config_mode.value.toInt()))
}

public fun dittoffi_panic_free(__arg_0: CValuesRef<dittoffi_panic>?): Unit = memScoped {
    kniBridge250(__arg_0?.getPointer(memScope).rawValue)
}

public fun dittoffi_panic_message(panic: CValuesRef<dittoffi_panic>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer<ByteVarOf<Byte>>(kniBridge251(panic?.getPointer(memScope).rawValue))
}

public fun dittoffi_panic_stack_trace_string(panic: CValuesRef<dittoffi_panic>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer<ByteVarOf<Byte>>(kniBridge252(panic?.getPointer(memScope).rawValue))
}

public fun dittoffi_peer_pubkey_clone(peer_pubkey: CValuesRef<void_const_ptr_2_array_t>?): CValue<void_const_ptr_2_array_t> = memScoped {
    val kniRetVal = nativeHeap.alloc<void_const_ptr_2_array_t>()
    try {
        kniBridge253(peer_pubkey?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // This uses the same copy-then-free order as dittoffi_inbound_retain.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_peer_pubkey_delete(key: CValue<void_const_ptr_2_array_t>): Unit = memScoped {
    // The by-value key is copied into scope memory so that its address can be passed.
    kniBridge254(key.getPointer(memScope).rawValue)
}

public fun dittoffi_peer_pubkey_from_str(s: CValue<slice_ref_uint8>): CValue<Tuple2_bool_void_const_ptr_2_array> = memScoped {
    val kniRetVal = nativeHeap.alloc<Tuple2_bool_void_const_ptr_2_array>()
    try {
        kniBridge255(s.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
