@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.rawValue

fun dittoffi_stream_send_slice(stream: CValuesRef<Stream>?, slice: CValue<slice_ref_uint8>): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> = memScoped {
    return try {
      val slicePtr = slice.getPointer(memScope)
      val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
      try {
        // A null stream is passed to the bridge as a null pointer.
        kniBridge312(stream?.getPointer(memScope).rawValue, slicePtr.rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        // The native result buffer is freed here even when the bridge call throws. readValue has
        // already copied the struct out, so the returned CValue stays valid after the free.
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

fun dittoffi_stream_topic(stream: CValuesRef<Stream>?): CValue<Topic> = memScoped {
    return try {
      val kniRetVal = nativeHeap.alloc<Topic>()
      try {
        kniBridge313(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

fun dittoffi_sync_register_subscription_throws(ditto: CValuesRef<CDitto>?, query: String?, query_args_cbor: CValue<slice_ref_uint8>): CValue<dittoffi_result_dittoffi_sync_subscription_ptr> = memScoped {
    return try {
      // A null query is passed on as a null pointer. The C string copy lives only until memScoped
      // ends, so native code must not keep it past this call.
      val queryPtr = query?.cstr?.getPointer(memScope)
      val query_args_cborPtr = query_args_cbor.getPointer(memScope)
      val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_sync_subscription_ptr>()
      try {
        kniBridge314(ditto?.getPointer(memScope).rawValue, queryPtr.rawValue, query_args_cborPtr.rawValue, kniRetVal.rawPtr)
        kniRetVal.readValue()
      }finally{
        nativeHeap.free(kniRetVal)
      }
    } catch (thrown : Throwable) {
      throw rethrow<RuntimeException>(thrown)
    }
}

fun dittoffi_sync_subscription_cancel(sync_subscription: CValuesRef<dittoffi_sync_subscription>?): Unit = memScoped {
  kniBridge315(sync_subscription?.getPointer(memScope).rawValue)
}

fun dittoffi_sync_subscription_free(__arg_0: CValuesRef<dittoffi_sync_subscription>?): Unit = memScoped {
  kniBridge316(__arg_0?.getPointer(memScope).rawValue)
}
