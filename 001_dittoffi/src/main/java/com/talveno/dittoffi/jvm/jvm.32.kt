@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.toBoolean

// Wrappers around the native Ditto presence and query-result calls, converting
// arguments and results between Kotlin values and native pointers.

public fun dittoffi_presence_try_set_peer_metadata_json(ditto: CValuesRef<CDitto>?, peer_info: CValue<slice_ref_uint8>): CValue<dittoffi_result_void> = memScoped {
    // The bridge writes its struct result into this native buffer instead of returning it, so the
    // buffer must exist before the call.
    val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
    try {
        // A null ditto becomes a null native pointer, and the native side receives it unchanged.
        kniBridge266(ditto?.getPointer(memScope).rawValue, peer_info.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        // readValue copies the struct into a CValue before the finally block frees the buffer.
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_query_result_commit_id(result: CValuesRef<dittoffi_query_result>?): ULong = memScoped {
    // toULong reinterprets the returned bits, so no value is lost in the conversion.
    kniBridge267(result?.getPointer(memScope).rawValue).toULong()
}

public fun dittoffi_query_result_free(result: CValuesRef<dittoffi_query_result>?): Unit = memScoped {
    kniBridge268(result?.getPointer(memScope).rawValue)
}

public fun dittoffi_query_result_has_commit_id(result: CValuesRef<dittoffi_query_result>?): Boolean = memScoped {
    kniBridge269(result?.getPointer(memScope).rawValue).toBoolean()
}

/**
 * interpretCPointer yields null when the native call returns a zero address, so callers must
 * handle a null item.
 */
public fun dittoffi_query_result_item_at(result: CValuesRef<dittoffi_query_result>?, idx: ULong): CPointer<dittoffi_query_result_item>? = memScoped {
    // toLong keeps the bits of idx, so indices above Long.MAX_VALUE reach the bridge unchanged
    // despite looking negative here.
    interpretCPointer<dittoffi_query_result_item>(kniBridge270(result?.getPointer(memScope).rawValue, idx.toLong()))
}

public fun dittoffi_query_result_item_cbor(item: CValuesRef<dittoffi_query_result_item>?): CValue<slice_boxed_uint8> = memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
        kniBridge271(item?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}

public fun dittoffi_query_result_item_count(result: CValuesRef<dittoffi_query_result>?): ULong = memScoped {
    kniBridge272(result?.getPointer(memScope).rawValue).toULong()
}

public fun dittoffi_query_result_item_free(item: CValuesRef<dittoffi_query_result_item>?): Unit = memScoped {
    kniBridge273(item?.getPointer(memScope).rawValue)
}

public fun dittoffi_query_result_item_json(item: CValuesRef<dittoffi_query_result_item>?): CPointer<ByteVarOf<Byte>>? = memScoped {
    interpretCPointer<ByteVarOf<Byte>>(kniBridge274(item?.getPointer(memScope).rawValue))
}

public fun dittoffi_query_result_item_new(query_result_item: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_query_result_item_ptr> = memScoped {
    val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_query_result_item_ptr>()
    try {
        kniBridge275(query_result_item.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
    } finally {
        nativeHeap.free(kniRetVal)
    }
}
