@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

// Wrappers that call the native dittoffi entry points and copy each result
// out of native memory before freeing it.

fun dittoffi_try_document_get_cbor_with_path_type(document: CValuesRef<CDocument>?, pointer: String?, path_type: PathAccessorType): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        // The bridge writes its result through this out-pointer, and the block is freed in the
        // finally below.
        val _result = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        try {
            // Strings become C strings inside memScope and are released when memScoped returns, so
            // these pointers are valid only during this call.
            kniBridge343(document?.getPointer(memScope).rawValue, pointer?.cstr?.getPointer(memScope).rawValue, path_type.value.toInt(), _result.rawPtr)
            // readValue copies the struct into a CValue, so the result stays usable after the
            // native block is freed.
            _result.readValue()
        } finally {
            // Runs even if the bridge call throws, so the result block never leaks.
            nativeHeap.free(_result)
        }
    }
}

fun dittoffi_try_exec_statement(ditto: CValuesRef<CDitto>?, statement: String?, args_cbor: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_query_result_ptr> {
    return memScoped {
        val _result = nativeHeap.alloc<dittoffi_result_dittoffi_query_result_ptr>()
        try {
            // The slice value is placed in memScope to get a pointer, which is valid only until
            // memScoped returns.
            val args_cbor_ptr = args_cbor.getPointer(memScope)
            kniBridge344(ditto?.getPointer(memScope).rawValue, statement?.cstr?.getPointer(memScope).rawValue, args_cbor_ptr.rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}

fun dittoffi_try_experimental_register_change_observer_str(ditto: CValuesRef<CDitto>?, query: String?, query_args_cbor: CValue<slice_ref_uint8>, lq_availability: LiveQueryAvailability, ctx: CValuesRef<*>?, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?, c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<ChangeHandlerWithQueryResult>) -> Unit>>?): CValue<dittoffi_result_int64> {
    return memScoped {
        val _result = nativeHeap.alloc<dittoffi_result_int64>()
        try {
            val query_args_cbor_ptr = query_args_cbor.getPointer(memScope)
            // ctx, retain, release and c_cb are passed as raw pointers alongside the query.
            kniBridge345(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor_ptr.rawValue, lq_availability.value.toInt(), ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue, _result.rawPtr)
            _result.readValue()
        } finally {
            nativeHeap.free(_result)
        }
    }
}
