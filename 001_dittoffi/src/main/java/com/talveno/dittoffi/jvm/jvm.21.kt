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

object jvm {
  @JvmStatic
  fun dittoffi_cbor_round_trip(ty: String?, bytes: CValue<slice_ref_uint8>): CValue<dittoffi_result_slice_boxed_uint8> = memScoped {
    // The native side writes the result struct into this heap buffer.
    val kniRetVal0 = nativeHeap.alloc<dittoffi_result_slice_boxed_uint8>()
    try {
      // The C string and slice pointers belong to memScope and are valid only until this block
      // returns.
      kniBridge190(ty?.cstr?.getPointer(memScope).rawValue, bytes.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      // readValue copies the struct out, so it must run before the finally block frees the buffer.
      kniRetVal0.readValue()
    } finally {
      // Freed in finally so the heap buffer is released even if the bridge call throws.
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_check_doc_cbor_against_provided_cbor(document_cbor: CValue<slice_ref_uint8>, provided_cbor: CValue<slice_ref_uint8>): CValue<BoolResult> = memScoped {
    val kniRetVal0 = nativeHeap.alloc<BoolResult>()
    try {
      kniBridge191(document_cbor.getPointer(memScope).rawValue, provided_cbor.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      kniRetVal0.readValue()
    } finally {
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_cancel(handle: CValuesRef<ConnectionHandle>?) {
    memScoped {
      kniBridge192(handle?.getPointer(memScope).rawValue)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_release(handle: CValuesRef<ConnectionHandle>?) {
    memScoped {
      kniBridge193(handle?.getPointer(memScope).rawValue)
    }
  }

  @JvmStatic
  fun dittoffi_connection_handle_retain(handle: CValuesRef<ConnectionHandle>?): CValue<ConnectionHandle> = memScoped {
    val kniRetVal0 = nativeHeap.alloc<ConnectionHandle>()
    try {
      // The returned handle is copied into a CValue, so freeing the buffer afterwards does not
      // affect the caller's copy.
      kniBridge194(handle?.getPointer(memScope).rawValue, kniRetVal0.rawPtr)
      kniRetVal0.readValue()
    } finally {
      nativeHeap.free(kniRetVal0)
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_authorize(r: CValuesRef<dittoffi_connection_request>?, authorized: dittoffi_connection_request_authorization) {
    memScoped {
      // The enum crosses the bridge as its raw value converted to Int.
      kniBridge195(r?.getPointer(memScope).rawValue, authorized.value.toInt())
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_connection_type(r: CValuesRef<dittoffi_connection_request>?): dittoffi_connection_type {
    memScoped {
      return dittoffi_connection_type.byValue(kniBridge196(r?.getPointer(memScope).rawValue).toUInt())
    }
  }

  @JvmStatic
  fun dittoffi_connection_request_free(__arg_0: CValuesRef<dittoffi_connection_request>?) {
    memScoped {
      kniBridge197(__arg_0?.getPointer(memScope).rawValue)
    }
  }
}
