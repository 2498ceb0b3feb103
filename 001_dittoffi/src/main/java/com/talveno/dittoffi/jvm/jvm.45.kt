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

/*
 * Wrappers that allocate a result struct on the native heap, call a native
 * Ditto collection function inside a memory scope and read the result back.
 */

fun dittoffi_try_collection_evict_by_ids(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, transaction: CValuesRef<CWriteTransaction>?, ids: CValue<slice_ref_slice_boxed_uint8>): CValue<dittoffi_result_Vec_slice_boxed_uint8>
        {
            return memScoped {
                // The result sits on the native heap, not in the scope, so the finally block must
                // free it even when the bridge call throws.
                val _result = nativeHeap.alloc<dittoffi_result_Vec_slice_boxed_uint8>()
                try {
// A null handle is passed on as a null native pointer, not rejected here.
val ditto_ = ditto?.getPointer(this).rawValue
// cstr makes a NUL-terminated UTF-8 copy in scope memory; its pointer is valid only until
// memScoped returns, so native code must not keep it.
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val transaction_ = transaction?.getPointer(this).rawValue
// The slice struct is copied into scope memory so the bridge receives its address.
val ids_ = ids.getPointer(this).rawValue
 kniBridge337(ditto_,coll_name_,transaction_,ids_,_result.rawPtr)
        // readValue copies the struct into a CValue while the native buffer is still allocated;
        // once the finally block frees it, only that copy stays valid.
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}
fun dittoffi_try_collection_evict_query_str_1ZJx4us(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, transaction: CValuesRef<CWriteTransaction>?, query: kotlin.String?, query_args_cbor: CValue<slice_ref_uint8>, order_by_params: CValue<slice_ref_COrderByParam>, limit: kotlin.Int, offset: kotlin.Int): CValue<dittoffi_result_Vec_slice_boxed_uint8>
        {
            return memScoped {
                val _result = nativeHeap.alloc<dittoffi_result_Vec_slice_boxed_uint8>()
                try {
val ditto_ = ditto?.getPointer(this).rawValue
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val transaction_ = transaction?.getPointer(this).rawValue
val query_cstr = query?.cstr
val query_pointer = query_cstr?.getPointer(this)
val query_ = query_pointer.rawValue
val query_args_cbor_ = query_args_cbor.getPointer(this).rawValue
val order_by_params_ = order_by_params.getPointer(this).rawValue
 kniBridge338(ditto_,coll_name_,transaction_,query_,query_args_cbor_,order_by_params_,limit,offset,_result.rawPtr)
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}
fun dittoffi_try_collection_find_by_ids(ditto: CValuesRef<CDitto>?, coll_name: kotlin.String?, ids: CValue<slice_ref_slice_boxed_uint8>, transaction: CValuesRef<CReadTransaction>?): CValue<dittoffi_result_docs_and_ids>
        {
            return memScoped {
                val _result = nativeHeap.alloc<dittoffi_result_docs_and_ids>()
                try {
val ditto_ = ditto?.getPointer(this).rawValue
val coll_name_cstr = coll_name?.cstr
val coll_name_pointer = coll_name_cstr?.getPointer(this)
val coll_name_ = coll_name_pointer.rawValue
val ids_ = ids.getPointer(this).rawValue
val transaction_ = transaction?.getPointer(this).rawValue
 kniBridge339(ditto_,coll_name_,ids_,transaction_,_result.rawPtr)
        _result.readValue()
                } finally {
                    nativeHeap.free(_result)
                }
            }


}
