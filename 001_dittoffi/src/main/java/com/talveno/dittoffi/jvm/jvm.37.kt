package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toNativePtr

fun dittoffi_stream_candidate_arguments(candidate: CValuesRef<StreamCandidate>?): CValue<Bytes> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Bytes>()
        try {
            // A null candidate is not rejected here; the safe call still lets the bridge run.
            kniBridge299(candidate?.getPointer(this).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            // Runs on both return and exception, so the heap struct is freed once per call and
            // never leaks.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_stream_candidate_open(candidate: CValuesRef<StreamCandidate>?,
                                   on_recv: CValue<BoxDynFnMut1_void_Inbound>,
                                   arguments: CValue<Bytes>): CValue<Tuple2_bool_Stream> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Tuple2_bool_Stream>()
        try {
            // Pointers from getPointer(this) live in this memScoped arena and stay valid only
            // until the block exits, so the bridge call must stay inside it.
            kniBridge300(candidate?.getPointer(this).rawValue, on_recv.getPointer(this).value.toNativePtr(), arguments.getPointer(this).value.toNativePtr(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_stream_candidate_open_write_only(candidate: CValuesRef<StreamCandidate>?,
                                              arguments: CValue<Bytes>): CValue<Tuple2_bool_Stream> {
    memScoped {
        // The native bridge writes its result into this heap struct.
        val kniRetVal = nativeHeap.alloc<Tuple2_bool_Stream>()
        try {
            // Same as the open call, but with no on_recv callback.
            kniBridge301(candidate?.getPointer(this).rawValue, arguments.getPointer(this).value.toNativePtr(), kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
