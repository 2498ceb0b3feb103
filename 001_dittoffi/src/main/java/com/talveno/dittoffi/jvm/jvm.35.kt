@file:JvmName("jvm")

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

// The native call writes its struct result into a heap buffer, which is copied out and freed.
fun dittoffi_store_observer_query_arguments_cbor(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> {
    // Pointers from getPointer(memScope) stay valid only until this memScoped block returns, which
    // covers the bridge call.
    memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge290(observer?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // readValue copies the struct out while the heap buffer is still live; the finally
            // block frees that buffer right after.
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_store_observer_query_arguments_json(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
        try {
            kniBridge291(observer?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_store_observer_query_string(observer: CValuesRef<dittoffi_store_observer>?): CPointer<ByteVarOf<Byte>>? {
    memScoped {
        // The native address is wrapped as a pointer as-is; no string bytes are copied here.
        return interpretCPointer<ByteVarOf<Byte>>(kniBridge292(observer?.getPointer(memScope).rawValue))
    }
}

fun dittoffi_store_observers(ditto: CValuesRef<CDitto>?): CValue<Vec_dittoffi_store_observer_ptr> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<Vec_dittoffi_store_observer_ptr>()
        try {
            kniBridge293(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_store_observers_free_sparse(vec: CValue<Vec_dittoffi_store_observer_ptr>) {
    memScoped {
        // The vector struct is copied into scope memory, so its pointer lasts only for this call.
        kniBridge294(vec.getPointer(memScope).rawValue)
    }
}
