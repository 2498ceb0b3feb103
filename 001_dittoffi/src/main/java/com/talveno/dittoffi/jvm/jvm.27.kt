@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toByte

public fun dittoffi_ditto_try_start_sync(ditto: CValuesRef<CDitto>?): CValue<
        dittoffi_result_void> {
    // Pointers from getPointer(memScope) stay valid only inside this block, so the bridge call
    // must finish before the scope closes.
    memScoped {
        return nativeHeap.alloc<dittoffi_result_void>().let { kniRetVal ->
            try {
                kniBridge231(ditto?.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                // readValue copies the result struct out before the finally block frees the native
                // buffer, so the returned CValue does not depend on freed memory.
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

public fun dittoffi_ditto_use_helper_thread_for_panic_handler_internal(`value`: Boolean) {
    // Boolean crosses the bridge as a byte via toByte.
    kniBridge232(value.toByte())
}

public
fun dittoffi_endpoint_bind_topic_SpDDLgk(
    endpoint: CValuesRef<Endpoint>?,
    topic: CValue<slice_ref_uint8>,
    reliability: Byte,
    on_accept: CValue<ArcDynFn1_void_StreamCandidate>,
): CValue<BindResult_Layout> {
    memScoped {
        // The result struct is allocated on nativeHeap for the bridge to write into, then freed in
        // finally even if the call throws.
        return nativeHeap.alloc<BindResult_Layout>().let { kniRetVal ->
            try {
                kniBridge233(endpoint?.getPointer(memScope).rawValue,
                    topic.getPointer(memScope).rawValue,
                    reliability,
                    on_accept.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

public
fun dittoffi_endpoint_connect_FtuWxOY(
    endpoint: CValuesRef<Endpoint>?,
    to: CValue<slice_ref_uint8>,
    topic: CValue<slice_ref_uint8>,
    reliability: Byte,
    request_compression: Boolean,
    timeout_ms: Int,
    arguments: CValue<Bytes>,
    then: CValue<BoxDynFnMut1_void_ConnectionResult_Layout>,
): CValue<ConnectionHandle> {
    memScoped {
        return nativeHeap.alloc<ConnectionHandle>().let { kniRetVal ->
            try {
                kniBridge234(endpoint?.getPointer(memScope).rawValue,
                    to.getPointer(memScope).rawValue,
                    topic.getPointer(memScope).rawValue,
                    reliability,
                    request_compression.toByte(),
                    timeout_ms,
                    arguments.getPointer(memScope).rawValue,
                    then.getPointer(memScope).rawValue,
                    kniRetVal.rawPtr)
                kniRetVal.readValue()
            } finally {
                nativeHeap.free(kniRetVal)
            }
        }
    }
}

public fun dittoffi_endpoint_release(endpoint: CValuesRef<Endpoint>?) {
    // The scope is still needed here so getPointer has an owner for the pointer it produces.
    memScoped {
        kniBridge235(endpoint?.getPointer(memScope).rawValue)
    }
}
