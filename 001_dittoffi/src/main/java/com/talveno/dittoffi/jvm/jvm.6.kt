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

// The native side writes its result into a heap-allocated struct, which is copied out and then freed.
fun ditto_collection_get(_ditto: CValuesRef<CDitto>?, coll_name: String?, id: CValue<slice_ref_uint8>, transaction: CValuesRef<CReadTransaction>?): CValue<DocumentResult> {
    // The C strings and argument pointers belong to this scope and are freed when it ends, so they
    // are valid only for the duration of the native call.
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocumentResult>()
        try {
            // A null Kotlin argument reaches the native side as a null pointer.
            kniBridge49(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            // readValue copies the struct out first, so the returned value stays valid after the
            // free below.
            kniRetVal.readValue()
        } finally {
            // This runs even if the bridge call throws, so the heap-allocated result is never
            // leaked.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_collection_get_with_write_transaction(_ditto: CValuesRef<CDitto>?, coll_name: String?, id: CValue<slice_ref_uint8>, transaction: CValuesRef<CWriteTransaction>?): CValue<DocumentResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocumentResult>()
        try {
            kniBridge50(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, transaction?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_collection_insert_value(ditto: CValuesRef<CDitto>?, coll_name: String?, doc_cbor: CValue<slice_ref_uint8>, write_strategy: WriteStrategyRs, log_hint: String?, txn: CValuesRef<CWriteTransaction>?): CValue<DocIdResult> {
    return memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdResult>()
        try {
            // The write strategy crosses the bridge as its Int value.
            kniBridge51(ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue, doc_cbor.getPointer(memScope).rawValue, write_strategy.value.toInt(), log_hint?.cstr?.getPointer(memScope).rawValue, txn?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
            kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}
