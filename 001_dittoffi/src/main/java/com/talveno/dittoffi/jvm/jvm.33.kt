@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.toByte

// Struct results are written by the native side into a heap buffer, copied out and then freed.
fun dittoffi_query_result_mutated_document_id_at(result: CValuesRef<dittoffi_query_result>?, idx: ULong): CValue<slice_boxed_uint8> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
    try {
      // The ULong index is passed as a Long with the same bits, so an index above Long.MAX_VALUE
      // arrives as a negative number.
      kniBridge276(result?.getPointer(memScope).rawValue, idx.toLong(), kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      // Runs after readValue has copied the struct out, and also if the bridge throws, so the heap
      // buffer never outlives the call.
      nativeHeap.free(kniRetVal)
    }
  }
}

fun dittoffi_query_result_mutated_document_id_count(result: CValuesRef<dittoffi_query_result>?): Long {
  memScoped {
    return kniBridge277(result?.getPointer(memScope).rawValue)
  }
}

fun dittoffi_send_handle_cancel(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): CValue<CancellationResult_Layout> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<CancellationResult_Layout>()
    try {
      kniBridge278(handle?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

fun dittoffi_send_handle_poll(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): Byte {
  memScoped {
    return kniBridge279(handle?.getPointer(memScope).rawValue)
  }
}

fun dittoffi_send_handle_release(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): Unit {
  memScoped {
    kniBridge280(handle?.getPointer(memScope).rawValue)
  }
}

fun dittoffi_send_handle_retain(handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    try {
      kniBridge281(handle?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

fun dittoffi_send_handle_set_on_change(
  handle: CValuesRef<VirtualPtr__Erased_ptr_ISendHandleVTable>?,
  callback: CValue<BoxDynFnMut1_void_SendStatus>,
  keep_previous: Boolean
): Unit {
  memScoped {
    // Pointers from getPointer(memScope) stay valid only until the memScoped block ends, so the
    // bridge must be called inside it. The Boolean is passed as a byte.
    kniBridge282(handle?.getPointer(memScope).rawValue, callback.getPointer(memScope).rawValue, keep_previous.toByte())
  }
}

fun dittoffi_store_begin_transaction_async_throws(
  store: CValuesRef<CDitto>?,
  options: CValue<dittoffi_store_begin_transaction_options>,
  continuation: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>
): Unit {
  memScoped {
    // Both struct arguments are copied into scope memory that lasts only for this call.
    kniBridge283(store?.getPointer(memScope).rawValue, options.getPointer(memScope).rawValue, continuation.getPointer(memScope).rawValue)
  }
}
