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

public fun ditto_collection_update_multiple(
    _ditto: CValuesRef<CDitto>?,
    coll_name: String?,
    transaction: CValuesRef<CWriteTransaction>?,
    documents: CValue<Vec_CDocument_ptr>,
): Int = memScoped {
    // Pointers, including the C string copy of coll_name, live in memScope and are valid only
    // until this block returns. A null argument becomes a null pointer.
    kniBridge56(
        _ditto?.getPointer(memScope).rawValue,
        coll_name?.cstr?.getPointer(memScope).rawValue,
        transaction?.getPointer(memScope).rawValue,
        documents.getPointer(memScope).rawValue
    )
}
public fun ditto_disable_sync_with_v3(ditto: CValuesRef<CDitto>?): Int = memScoped {
    kniBridge57(ditto?.getPointer(memScope).rawValue)
}
public fun ditto_disk_usage(ditto: CValuesRef<CDitto>?, path: UByte): CValue<slice_boxed_uint8> = memScoped {
    // The native side fills a struct on the native heap; it is copied out and then freed.
    var __retVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        // The UByte keeps its bits as a signed byte, so 200u arrives as -56.
        kniBridge58(ditto?.getPointer(memScope).rawValue, path.toByte(), __retVal.rawPtr)
        // readValue copies the struct out, so the result survives the free below.
        __retVal.readValue()
    } finally {
        // Runs even if the native call throws, so the struct is always freed.
        nativeHeap.free(__retVal)
    }
}
public fun ditto_document_cbor(document: CValuesRef<CDocument>?): CValue<slice_boxed_uint8> = memScoped {
    var __retVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge59(document?.getPointer(memScope).rawValue, __retVal.rawPtr)
        __retVal.readValue()
    } finally {
        nativeHeap.free(__retVal)
    }
}
public fun ditto_document_free(document: CValuesRef<CDocument>?): Unit = memScoped {
    kniBridge60(document?.getPointer(memScope).rawValue)
}
public fun ditto_document_get_cbor_with_path_type(
    document: CValuesRef<CDocument>?,
    pointer: String?,
    path_type: PathAccessorType,
): CValue<CBORPathResult> = memScoped {
    var __retVal = nativeHeap.alloc<CBORPathResult>()
    try {
        // The enum is passed as its numeric value, widened to Int.
        kniBridge61(document?.getPointer(memScope).rawValue, pointer?.cstr?.getPointer(memScope).rawValue, path_type.value
                .toInt(), __retVal.rawPtr)
        __retVal.readValue()
    } finally {
        nativeHeap.free(__retVal)
    }
}
