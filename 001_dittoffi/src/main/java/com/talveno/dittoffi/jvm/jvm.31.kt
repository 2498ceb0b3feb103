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

public fun dittoffi_presence_peer_metadata_json(ditto: CValuesRef<CDitto>?): CValue<slice_boxed_uint8> = memScoped {
  // The result slot is on the native heap so the bridge can write into it, and the finally below
  // frees it even if the bridge throws.
  val kniRetVal = nativeHeap.alloc<slice_boxed_uint8>()
  try {
    kniBridge262(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    // readValue copies the struct out before the slot is freed, so the returned value outlives the
    // slot.
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

public fun dittoffi_presence_register_observer_throws(ditto: CValuesRef<CDitto>?, callback: CValue<BoxDynFnMut1_void_slice_boxed_uint8>): CValue<dittoffi_result_dittoffi_presence_observer_ptr> = memScoped {
  val kniRetVal = nativeHeap.alloc<dittoffi_result_dittoffi_presence_observer_ptr>()
  try {
    kniBridge263(ditto?.getPointer(memScope).rawValue, callback.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}

public fun dittoffi_presence_set_connection_request_handler(ditto: CValuesRef<CDitto>?, ffi_handler: CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>): Unit {
  memScoped {
    // Pointers from getPointer(memScope) stay valid only inside this memScoped block, for the
    // bridge call.
    kniBridge264(ditto?.getPointer(memScope).rawValue, ffi_handler.getPointer(memScope).rawValue)
  }
}

public fun dittoffi_presence_set_peer_metadata_json_throws(ditto: CValuesRef<CDitto>?, peer_info: CValue<slice_ref_uint8>): CValue<dittoffi_result_void> = memScoped {
  val kniRetVal = nativeHeap.alloc<dittoffi_result_void>()
  try {
    kniBridge265(ditto?.getPointer(memScope).rawValue, peer_info.getPointer(memScope).rawValue, kniRetVal.rawPtr)
    kniRetVal.readValue()
  } finally {
    nativeHeap.free(kniRetVal)
  }
}
