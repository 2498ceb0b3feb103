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

// Struct results are written by the native side into a heap buffer, copied out, then freed.
public actual fun dittoffi_store_begin_transaction_options_make(): CValue<dittoffi_store_begin_transaction_options> {
  val retval = nativeHeap.alloc<dittoffi_store_begin_transaction_options>()
  try {
    kniBridge284(retval.rawPtr)
    // readValue copies the struct out before the finally block frees the heap buffer, so the
    // returned value outlives the buffer.
    return retval.readValue()
  } finally {
    // This runs even if the native call throws, so the buffer is released on every path.
    nativeHeap.free(retval)
  }
}
public actual fun dittoffi_store_observer_cancel(observer: CValuesRef<dittoffi_store_observer>?): Unit = memScoped {
  // The pointer is only valid inside this memScoped block, so the native call must stay within it.
  val _observer = observer?.getPointer(memScope).rawValue
  kniBridge285(_observer)
}
public actual fun dittoffi_store_observer_free(_observer: CValuesRef<dittoffi_store_observer>?): Unit = memScoped {
  kniBridge286(_observer?.getPointer(memScope).rawValue)
}
public actual fun dittoffi_store_observer_id(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> = memScoped {
  val retval = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    val _observer = observer?.getPointer(memScope).rawValue
    kniBridge287(_observer, retval.rawPtr)
    retval.readValue()
  } finally {
    nativeHeap.free(retval)
  }
}
public actual fun dittoffi_store_observer_is_cancelled(observer: CValuesRef<dittoffi_store_observer>?): Boolean = memScoped {
  val _observer = observer?.getPointer(memScope).rawValue
  // Any nonzero result counts as true.
  val _result = kniBridge288(_observer)
  (_result).toInt() != 0
}
public actual fun dittoffi_store_observer_query_arguments(observer: CValuesRef<dittoffi_store_observer>?): CValue<slice_boxed_uint8> = memScoped {
  val retval = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    val _observer = observer?.getPointer(memScope).rawValue
    kniBridge289(_observer, retval.rawPtr)
    retval.readValue()
  } finally {
    nativeHeap.free(retval)
  }
}
