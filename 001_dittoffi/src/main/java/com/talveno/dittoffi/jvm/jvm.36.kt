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
import com.talveno.kotlinx.cinterop.toNativePtr

public fun dittoffi_store_register_observer_throws(
  ditto: CValuesRef<CDitto /* = cty.ditto */>?,
  query: kotlin.String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  handler: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>,
): CValue<dittoffi_result_dittoffi_store_observer_ptr> = memScoped {
  // The native side writes its result into this heap slot, which is copied out and freed afterwards.
  val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_store_observer_ptr>()
  try {
    // A null ditto or query reaches the native side as a null pointer; the query's C string and
    // the struct copies live in memScope and stay valid only until this call returns.
    kniBridge295(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).value.toNativePtr(), handler.getPointer(memScope).value.toNativePtr(), kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    // Runs even if the bridge or readValue throws; readValue has already copied the result by
    // then.
    nativeHeap.free(kniRetVal)
  }
}

public fun dittoffi_store_register_observer_via_dart_port(
  ditto: CValuesRef<CDitto /* = cty.ditto */>?,
  query: kotlin.String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  lq_availability: LiveQueryAvailability,
  port: kotlin.Long,
  post_cobject: CValuesRef<*>?,
): CValue<dittoffi_result_int64> = memScoped {
  val kniRetVal = nativeHeap.alloc<dittoffi_result_int64>()
  try {
    // The availability enum crosses the bridge as its Int value.
    kniBridge296(ditto?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).value.toNativePtr(), lq_availability.value.toInt(), port, post_cobject?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

public fun dittoffi_store_transactions(ffi_store: CValuesRef<CDitto /* = cty.ditto */>?): CValue<slice_boxed_uint8> = memScoped {
  val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    kniBridge297(ffi_store?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

public fun dittoffi_stream_add_on_close(stream: CValuesRef<Stream /* = cty.Stream */>?,
    continuation: CValue<BoxDynFnMut1_void_StreamStatus>): Unit = memScoped {
  // No result slot is needed because this bridge returns nothing.
  kniBridge298(stream?.getPointer(memScope).rawValue, continuation.getPointer(memScope).value.toNativePtr())
}
