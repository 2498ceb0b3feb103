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

/**
 * Arguments become native pointers inside memScoped, so string and struct copies stay valid only
 * until this block ends, not after the call returns.
 */
fun dittoffi_try_queries_hash(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<dittoffi_result_uint64> = memScoped {
    // The result struct is allocated on the native heap and freed in finally, so it is released
    // even when the bridge call throws.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_uint64>()
    try {
        kniBridge346(
             ditto?.getPointer(memScope).rawValue,
             coll_names.getPointer(memScope).rawValue,
             queries.getPointer(memScope).rawValue,
            kniRetVal.rawPtr,
        )
        // readValue runs before finally frees the buffer, so the returned value does not refer to
        // freed memory.
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

fun dittoffi_try_queries_hash_mnemonic(
    ditto: CValuesRef<CDitto>?,
    coll_names: CValue<slice_ref_char_const_ptr>,
    queries: CValue<slice_ref_char_const_ptr>,
): CValue<dittoffi_result_char_ptr> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_char_ptr>()
    try {
        kniBridge347(
             ditto?.getPointer(memScope).rawValue,
             coll_names.getPointer(memScope).rawValue,
             queries.getPointer(memScope).rawValue,
            kniRetVal.rawPtr,
        )
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

fun dittoffi_try_register_store_observer(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by: CValue<slice_ref_COrderByParam>,
    limit: UInt,
    offset: UInt,
    lq_availability: LiveQueryAvailability,
    ctx: CValuesRef<*>?,
    retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    c_cb: CPointer<CFunction<(CPointer<out CPointed>, CValue<c_cb_params>) -> Unit>>?,
): CValue<dittoffi_result_int64> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_int64>()
    try {
        kniBridge348(
             ditto?.getPointer(memScope).rawValue,
            coll_name?.cstr?.getPointer(memScope).rawValue,
            query?.cstr?.getPointer(memScope).rawValue,
             query_args_cbor.getPointer(memScope).rawValue,
             order_by.getPointer(memScope).rawValue,
             limit.toInt(),
             offset.toInt(),
             lq_availability.value.toInt(),
            ctx?.getPointer(memScope).rawValue,
             retain.rawValue,
             release.rawValue,
             c_cb.rawValue,
            kniRetVal.rawPtr,
        )
        return kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
