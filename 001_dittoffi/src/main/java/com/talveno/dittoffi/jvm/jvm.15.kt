@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValuesRef
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.free
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue

import kotlin.ULong

fun ditto_read_transaction(ditto: CValuesRef<CDitto>?): CValue<CReadTransactionResult> {
  // Pointers taken with getPointer(memScope) live only until this block returns, so the native
  // side may use them only during the call.
  return memScoped {
      // The native call writes its result struct into this heap buffer.
      val kniRetVal = nativeHeap.alloc<CReadTransactionResult>()
      try {
          kniBridge111(ditto?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
          // readValue copies the struct out of the heap buffer, so the returned value stays valid
          // after the finally block frees that buffer.
          kniRetVal.readValue()
      } finally {
          nativeHeap.free(kniRetVal)
      }
  }
}

fun ditto_read_transaction_free(transaction: CValuesRef<CReadTransaction>?): Unit {
  memScoped {
      // A null transaction is passed on as a null pointer.
      kniBridge112(transaction?.getPointer(memScope).rawValue)
  }
}

fun ditto_register_disk_usage_callback(
  ditto: CValuesRef<CDitto>?,
  component: UByte,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CValue<slice_ref_uint8>) -> Unit>>?,
): CPointer<DiskUsageObserver>? {
  // ctx is pinned only for this call; whatever the native side keeps must rest on the retain and
  // release callbacks passed with it.
  return memScoped {
      // toByte keeps the bit pattern, so a component above 127 arrives as a negative Byte, e.g.
      // 200u becomes -56.
      interpretCPointer<DiskUsageObserver>(kniBridge113(ditto?.getPointer(memScope).rawValue, component.toByte(), ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue))
  }
}

fun ditto_register_presence_callback_v3(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge114(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

fun ditto_register_presence_callback_v3_owned(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge115(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

fun ditto_register_transport_condition_changed_callback(
  ditto: CValuesRef<CDitto>?,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  c_cb: CPointer<CFunction<(CPointer<out CPointed>?, ConditionSource, TransportCondition) -> Unit>>?,
): Unit {
  return memScoped {
      kniBridge116(ditto?.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, c_cb.rawValue)
  }
}

fun ditto_release_disk_usage_callback(_handle: CValuesRef<DiskUsageObserver>?): Unit {
  return memScoped {
      kniBridge117(_handle?.getPointer(memScope).rawValue)
  }
}

fun ditto_remove_subscription_bgmqB80(
  ditto: CValuesRef<CDitto>?,
  collection: String?,
  query: String?,
  query_args_cbor: CValue<slice_ref_uint8>,
  order_by: CValue<slice_ref_COrderByParam>,
  limit: Int,
  offset: Int,
): Int {
  return memScoped {
      // cstr copies each string as a null-terminated buffer into scope memory, and the slice
      // structs are copied there too; all are freed when memScoped returns.
      kniBridge118(ditto?.getPointer(memScope).rawValue, collection?.cstr?.getPointer(memScope).rawValue, query?.cstr?.getPointer(memScope).rawValue, query_args_cbor.getPointer(memScope).rawValue, order_by.getPointer(memScope).rawValue, limit, offset)
  }
}

fun ditto_resolve_attachment(
  ditto: CValuesRef<CDitto>?,
  id: CValue<slice_ref_uint8>,
  ctx: CValuesRef<*>?,
  retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
  on_complete_cb: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<AttachmentHandle>?) -> Unit>>?,
  on_progress_cb: CPointer<CFunction<(CPointer<out CPointed>?, ULong, ULong) -> Unit>>?,
  on_deleted_cb: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
): CValue<CancelTokenResult> {
  return memScoped {
      // The native call writes its result struct into this heap buffer.
      val kniRetVal = nativeHeap.alloc<CancelTokenResult>()
      try {
          kniBridge119(ditto?.getPointer(memScope).rawValue, id.getPointer(memScope).rawValue, ctx?.getPointer(memScope).rawValue, retain.rawValue, release.rawValue, on_complete_cb.rawValue, on_progress_cb.rawValue, on_deleted_cb.rawValue, kniRetVal.rawPtr)
          // As with the read transaction, the result is copied out before its heap buffer is
          // freed.
          kniRetVal.readValue()
      } finally {
          nativeHeap.free(kniRetVal)
      }
  }
}
