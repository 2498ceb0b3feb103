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

// Each wrapper allocates its result struct on the native heap, calls the native bridge,
// copies the struct out and frees the native allocation.
public fun ditto_collection_evict_query_str(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  transaction: CValuesRef<CWriteTransaction>?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by_params: CValue<slice_ref_COrderByParam>,
  limit: UInt,
  offset: UInt
): CValue<DocIdsResult> {
  // The scope owns the C string copies and the by-value struct copies made for the call. They stay
  // valid until the bridge returns and are released when the block exits.
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocIdsResult>()
    try {
      // UInt values are passed as Int with the same bits, so a limit above Int.MAX_VALUE arrives
      // negative, e.g. 4294967295u becomes -1.
      kniBridge46(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        transaction?.getPointer(memScope).rawValue, 
        query?.cstr?.getPointer(memScope).rawValue, 
        query_args_cbor.getPointer(memScope).rawValue, 
        order_by_params.getPointer(memScope).rawValue, 
        limit.toInt(), 
        offset.toInt(), 
        kniRetVal.rawPtr
      )
      // readValue copies the struct into a managed value before the finally block frees the native
      // buffer, so the result outlives the buffer.
      return kniRetVal.readValue()
    } finally {
      // This runs even if the bridge throws, so the buffer is always released.
      nativeHeap.free(kniRetVal)
    }
  }
}

public fun ditto_collection_exec_query_str(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  txn: CValuesRef<CWriteTransaction>?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by_params: CValue<slice_ref_COrderByParam>,
  limit: UInt,
  offset: UInt
): CValue<DocumentsResult> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocumentsResult>()
    try {
      kniBridge47(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        txn?.getPointer(memScope).rawValue, 
        query?.cstr?.getPointer(memScope).rawValue, 
        query_args_cbor.getPointer(memScope).rawValue, 
        order_by_params.getPointer(memScope).rawValue, 
        limit.toInt(), 
        offset.toInt(), 
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

public fun ditto_collection_find_by_ids(
  ditto: CValuesRef<CDitto>?,
  coll_name: String?,
  ids: CValue<slice_ref_slice_boxed_uint8>,
  transaction: CValuesRef<CReadTransaction>?
): CValue<DocumentsIdsResult> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<DocumentsIdsResult>()
    try {
      // This follows the same pattern but takes a read transaction rather than a write
      // transaction.
      kniBridge48(
        ditto?.getPointer(memScope).rawValue, 
        coll_name?.cstr?.getPointer(memScope).rawValue, 
        ids.getPointer(memScope).rawValue, 
        transaction?.getPointer(memScope).rawValue, 
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}
