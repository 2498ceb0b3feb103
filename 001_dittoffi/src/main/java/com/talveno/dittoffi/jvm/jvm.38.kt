@file:JvmName("jvm")
@file:Suppress(
    "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE",
    "NOTHING_TO_INLINE",
    "CANNOT_OVERRIDE_INVISIBLE_MEMBER",
    "INVISIBLE_MEMBER",
    "VIRTUAL_MEMBER_HIDDEN",
    "EXTERNAL_TYPE_EXTENDS_NON_EXTERNAL_TYPE",
)
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.rawValue

@Throws()
public fun dittoffi_stream_candidate_peer_pubkey(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.void_const_ptr_2_array_t> {
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.void_const_ptr_2_array_t>()
        try {
            // The pointer from getPointer belongs to memScope and is valid only until this block
            // ends, so the native call must finish inside it.
            kniBridge302(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            // readValue copies the struct out of native memory, so the returned CValue stays valid
            // after the finally frees the buffer. Keep the read before the free.
            return __result.readValue()
        } finally {
            // This runs whether the bridge call returns or throws, so the heap struct is freed on
            // every path.
            nativeHeap.free(__result)
        }
    }

}

@Throws()
public fun dittoffi_stream_candidate_release(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?) {
    memScoped {
        // The same scope rule applies here: the candidate pointer lives only for this call.
        kniBridge303(candidate?.getPointer(memScope).rawValue)
    }

}

@Throws()
public fun dittoffi_stream_candidate_retain(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.StreamCandidate> {
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.StreamCandidate>()
        try {
            kniBridge304(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            return __result.readValue()
        } finally {
            nativeHeap.free(__result)
        }
    }

}

@Throws()
public fun dittoffi_stream_candidate_topic(candidate: CValuesRef<com.talveno.dittoffi.jvm.StreamCandidate>?): CValue<com.talveno.dittoffi.jvm.Topic> {
    return memScoped {
        // The native side writes the result into this heap-allocated struct.
        val __result = nativeHeap.alloc<com.talveno.dittoffi.jvm.Topic>()
        try {
            kniBridge305(candidate?.getPointer(memScope).rawValue,
                    __result.rawPtr)

            return __result.readValue()
        } finally {
            nativeHeap.free(__result)
        }
    }

}

@Throws()
public fun dittoffi_stream_current_status(stream: CValuesRef<com.talveno.dittoffi.jvm.Stream>?): Byte {
    return memScoped {
        // The stream pointer is valid only while this memScoped block runs.
        kniBridge306(stream?.getPointer(memScope).rawValue) }
}

@Throws()
public fun dittoffi_stream_max_send_size(stream: CValuesRef<com.talveno.dittoffi.jvm.Stream>?): Long {
    return memScoped {
        kniBridge307(stream?.getPointer(memScope).rawValue) }
}
