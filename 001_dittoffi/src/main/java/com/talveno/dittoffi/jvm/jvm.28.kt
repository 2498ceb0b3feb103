@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.AutofreeScope
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.MemScope
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

// Struct results are written by the native side into a heap buffer,
// copied out as a CValue and the buffer is freed afterwards.
@SuppressWarnings("unchecked")
public fun dittoffi_endpoint_retain(endpoint: CValuesRef<Endpoint>?):
    CValue<Endpoint> {
  // Memory for converting the argument lives only in this scope, so the pointer handed to native
  // code is valid only for the duration of the bridge call.
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Endpoint = nativeHeap.alloc<Endpoint>()
    try {
      kniBridge236(
        endpoint?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      // The copy must be taken here, before the finally block frees the buffer; returning the
      // struct itself would leave the caller holding freed memory.
      return kniRetVal.readValue()
    } finally {
      // This runs even if the bridge call throws, so the heap buffer cannot leak on failure.
      nativeHeap.free(kniRetVal)
    }
  } finally {
    // This clears the scope on every exit path, including after a return or an exception.
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_error_authentication_login_client_info_json(error: CValuesRef<dittoffi_error>?):
    CPointer<ByteVarOf<Byte>>? {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Long = kniBridge237(
      error?.getPointer(memScope).rawValue
    )
    // A zero address from native code comes back as null, so callers must check for null before
    // reading the string.
    return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_error_code(error: CValuesRef<dittoffi_error>?):
    dittoffi_error_code {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Int = kniBridge238(
      error?.getPointer(memScope).rawValue
    )
    // The native code returns the code as a signed Int and it is reinterpreted as unsigned for the
    // lookup, so -1 becomes 4294967295 rather than failing.
    return dittoffi_error_code.Companion.byValue(kniRetVal.toUInt())
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_error_description(error: CValuesRef<dittoffi_error>?):
    CPointer<ByteVarOf<Byte>>? {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: kotlin.Long = kniBridge239(
      error?.getPointer(memScope).rawValue
    )
    return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_error_free(error: CValuesRef<dittoffi_error>?): Unit {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    kniBridge240(
      error?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_error_internal_get_legacy_error_code(error: CValuesRef<dittoffi_error>?):
    kotlin.Int {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    return kniBridge241(
      error?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public
    fun dittoffi_get_noop_void_ptr_fn(): CPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>? {
  // There are no arguments, so no conversion scope is needed around this call.
  val kniRetVal: kotlin.Long = kniBridge242()
  return interpretCPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>(kniRetVal)
}

@SuppressWarnings("unchecked")
public fun dittoffi_get_preview_datastreams(ditto: CValuesRef<CDitto>?):
    CValue<Endpoint> {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Endpoint = nativeHeap.alloc<Endpoint>()
    try {
      // A null argument reaches native code as a null pointer.
      kniBridge243(
        ditto?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_get_sdk_semver(): CPointer<ByteVarOf<Byte>>? {
  val kniRetVal: kotlin.Long = kniBridge244()
  return interpretCPointer<ByteVarOf<Byte>>(kniRetVal)
}

@SuppressWarnings("unchecked")
public fun dittoffi_inbound_payload(inbound: CValuesRef<Inbound>?): CValue<Bytes> {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    val kniRetVal: Bytes = nativeHeap.alloc<Bytes>()
    try {
      kniBridge245(
        inbound?.getPointer(memScope).rawValue,
        kniRetVal.rawPtr
      )
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  } finally {
    _memScope.clearImpl()
  }
}

@SuppressWarnings("unchecked")
public fun dittoffi_inbound_release(inbound: CValuesRef<Inbound>?): Unit {
  val _memScope: MemScope = MemScope()
  try {
    val memScope: AutofreeScope = _memScope
    kniBridge246(
      inbound?.getPointer(memScope).rawValue
    )
  } finally {
    _memScope.clearImpl()
  }
}
