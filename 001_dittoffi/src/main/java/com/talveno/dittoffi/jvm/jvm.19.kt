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

// Bridge functions that wrap bind results and byte buffers. Struct results are
// written by the native bridge into a heap buffer, copied out as a value and
// the buffer is freed again.
public fun dittoffi_bind_result_is_ok(result: CValuesRef<BindResult_Layout>?): Boolean {
    // Any nonzero value from the bridge counts as ok.
    return memScoped { kniBridge179(result?.getPointer(this).rawValue) }.toInt() != 0
}

public fun dittoffi_bind_result_to_cstr(result: CValuesRef<BindResult_Layout>?): CValue<slice_boxed_uint8> = memScoped {
    val __kniResult = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge180(result?.getPointer(this).rawValue, __kniResult.rawPtr)
        // The value must be read before the finally block frees the buffer, or it would be read
        // from freed memory.
        __kniResult.readValue()
    } finally {
        // The finally block frees the buffer even if the bridge call throws.
        nativeHeap.free(__kniResult)
    }
}

public fun dittoffi_bind_result_unwrap(result: CValue<BindResult_Layout>): CValue<Acceptor> = memScoped {
    val __kniResult = nativeHeap.alloc<Acceptor>()
    try {
        // The by-value result is copied into scope memory, so its pointer is only valid inside
        // this memScoped block.
        kniBridge181(result.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

public fun dittoffi_bytes_as_slice(bytes: CValuesRef<Bytes>?): CValue<slice_ref_uint8> = memScoped {
    val __kniResult = nativeHeap.alloc<slice_ref_uint8>()
    try {
        kniBridge182(bytes?.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}

public fun dittoffi_bytes_clone(bytes: CValuesRef<Bytes>?): CValue<Bytes> = memScoped {
    val __kniResult = nativeHeap.alloc<Bytes>()
    try {
        kniBridge183(bytes?.getPointer(this).rawValue, __kniResult.rawPtr)
        __kniResult.readValue()
    } finally {
        nativeHeap.free(__kniResult)
    }
}
