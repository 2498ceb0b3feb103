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

// Top-level functions that call into the native base64 decoder and the collection
// functions and read their results back. Each result struct is allocated on the
// native heap, filled by the bridge call, copied out and then freed.
public fun dittoffi_try_base64_decode(str: String?, padding_mode: UInt): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        val _result = try {
            val cstr = str?.cstr
            // toInt keeps the bits of padding_mode, so values above Int.MAX_VALUE arrive negative,
            // e.g. 4294967295u becomes -1.
            kniBridge334(cstr?.getPointer(memScope).rawValue, padding_mode.toInt(), kniRetVal.rawPtr)
            // readValue copies the struct out before the finally block frees the native
            // allocation, so the returned value does not point at freed memory.
            kniRetVal.readValue()
        } finally {
            // This runs even if the bridge call throws, so the result struct never leaks.
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}

public fun dittoffi_try_collection(ditto: CValuesRef<CDitto>?, name: String?): CValue<dittoffi_result_void> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
        val _result = try {
            val cstr = name?.cstr
            kniBridge335(ditto?.getPointer(memScope).rawValue, cstr?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}

public fun dittoffi_try_collection_evict(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    id: CValue<slice_ref_uint8>,
): CValue<dittoffi_result_bool> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
        val _result = try {
            val cstr = coll_name?.cstr
            // The string and id pointers stay valid only inside memScoped.
            kniBridge336(ditto?.getPointer(memScope).rawValue, cstr?.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
        _result
    }
}
