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

fun ditto_collection_remove(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    id: CValue<slice_ref_uint8>
): CValue<BoolResult> {
    // Every pointer built from the arguments, including the C strings from cstr, lives only until
    // this block ends, so the bridge call must finish inside it.
    memScoped {
        // The result slot comes from the native heap so the bridge can write the struct through
        // rawPtr, and it must be freed by hand.
        val kniRetVal = nativeHeap.alloc<BoolResult>()
        try {
            kniBridge52(
                _ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                id.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            // The return value is read before the finally block runs, so the free that follows
            // does not touch what is returned.
            return kniRetVal.readValue()
        } finally {
            // Runs on both return and exception, so the slot is released on every path.
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_collection_remove_by_ids(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    ids: CValue<slice_ref_slice_boxed_uint8>
): CValue<DocIdsResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdsResult>()
        try {
            kniBridge53(
                ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                ids.getPointer(memScope).rawValue,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_collection_remove_query_str_1ZJx4us(
    ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    query: String?,
    query_args_cbor: CValue<slice_ref_uint8>,
    order_by_params: CValue<slice_ref_COrderByParam>,
    limit: Int,
    offset: Int
): CValue<DocIdsResult> {
    memScoped {
        val kniRetVal = nativeHeap.alloc<DocIdsResult>()
        try {
            // limit and offset pass through unchanged.
            kniBridge54(
                ditto?.getPointer(memScope).rawValue,
                coll_name?.cstr?.getPointer(memScope).rawValue,
                transaction?.getPointer(memScope).rawValue,
                query?.cstr?.getPointer(memScope).rawValue,
                query_args_cbor.getPointer(memScope).rawValue,
                order_by_params.getPointer(memScope).rawValue,
                limit,
                offset,
                kniRetVal.rawPtr
            )
            return kniRetVal.readValue()
        } finally {
            nativeHeap.free(kniRetVal)
        }
    }
}

fun ditto_collection_update(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    document: CValuesRef<CDocument>?
): Int {
    memScoped {
        // This bridge returns its Int directly, so no result slot is needed.
        return kniBridge55(_ditto?.getPointer(memScope).rawValue, coll_name?.cstr?.getPointer(memScope).rawValue,
            transaction?.getPointer(memScope).rawValue, document?.getPointer(memScope).rawValue)
    }
}
