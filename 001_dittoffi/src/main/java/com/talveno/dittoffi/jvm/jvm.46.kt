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

fun dittoffi_try_collection_get(_ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        id: CValue<slice_ref_uint8>,
        transaction: CValuesRef<CReadTransaction>?): CValue<dittoffi_result_CDocument_ptr> {
    // Pointers from getPointer(memScope) and cstr are freed when this block ends, so the bridge
    // call must finish inside it. A null argument is passed as a null pointer.
    return memScoped {
        // The result struct lives on the native heap until it has been copied out.
        val kniRetVal = nativeHeap.alloc<dittoffi_result_CDocument_ptr>()
        try  {
            kniBridge340(_ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            // readValue copies the struct into a CValue, which stays usable after the native
            // allocation is freed below.
            kniRetVal.readValue()
        } finally {
            // This runs even when the bridge throws, so the result struct is never leaked.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_try_collection_insert_value(ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        doc_cbor: CValue<slice_ref_uint8>,
        write_strategy: WriteStrategyRs,
        log_hint: String?,
        txn: CValuesRef<CWriteTransaction>?): CValue<dittoffi_result_slice_boxed_uint8> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
        try  {
            // write_strategy crosses the bridge as its underlying value converted to Int.
            kniBridge341(ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                doc_cbor.getPointer(memScope).rawValue,
                write_strategy.value.toInt(),
                log_hint?.cstr?.getPointer(memScope).rawValue,
                txn?.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun dittoffi_try_collection_remove(_ditto: CValuesRef<CDitto>?,
        coll_name: String?,
        transaction: CValuesRef<CWriteTransaction>?,
        id: CValue<slice_ref_uint8>): CValue<dittoffi_result_bool> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<dittoffi_result_bool>()
        try  {
            // Here transaction comes before id, unlike in the get call, and this order must match
            // kniBridge342's parameters.
            kniBridge342(_ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
