@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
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

// Native entry points of the Wi-Fi Aware client and server transport, the
// write-transaction calls, and the acceptor and constant accessors. Each function
// marshals its Kotlin arguments into raw pointers and hands them to the matching
// kniBridge function.
public fun ditto_wifi_aware_client_network_did_create(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
  scope_id: UInt,
  peer_host_address: kotlin.String?,
  port: UShort,
  protocol: Int,
): Unit = memScoped {
  // The pointers made here for the handle and the strings live in this memScoped block and are
  // freed when it returns, so the native side may use them only during the call. A null argument
  // is passed on as a null pointer.
  val _result_raw =
      kniBridge149(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue,
    scope_id.toInt(),
    peer_host_address?.cstr?.getPointer(memScope).rawValue,
    port.toShort(),
    protocol
  )
}

public fun ditto_wifi_aware_client_peer_appeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  val _result_raw =
      kniBridge150(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

public fun ditto_wifi_aware_client_peer_did_not_connect(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  val _result_raw =
      kniBridge151(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

public fun ditto_wifi_aware_client_peer_disappeared(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  announce_string: kotlin.String?,
): Unit = memScoped {
  val _result_raw =
      kniBridge152(
    handle?.getPointer(memScope).rawValue,
    announce_string?.cstr?.getPointer(memScope).rawValue
  )
}

public fun ditto_wifi_aware_client_scanning_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  state: OnlineState,
  condition: TransportCondition,
): Unit = memScoped {
  // The enum values are passed to the bridge as plain Ints.
  val _result_raw = kniBridge153(
    handle?.getPointer(memScope).rawValue,
    state.value.toInt(),
    condition.value.toInt()
  )
}

public fun ditto_wifi_aware_server_advertising_state_changed(
  handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
  state: OnlineState,
  condition: TransportCondition,
): Unit = memScoped {
  val _result_raw = kniBridge154(
    handle?.getPointer(memScope).rawValue,
    state.value.toInt(),
    condition.value.toInt()
  )
}

public fun ditto_wifi_aware_server_go_offline_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  val _result_raw = kniBridge155(
    handle?.getPointer(memScope).rawValue
  )
}

public fun ditto_wifi_aware_server_go_online_request(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  val _result_raw = kniBridge156(
    handle?.getPointer(memScope).rawValue
  )
}

public fun ditto_wifi_aware_server_network_scope_id_added(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
    scope_id: UInt): Unit = memScoped {
  val _result_raw = kniBridge157(
    handle?.getPointer(memScope).rawValue,
    scope_id.toInt()
  )
}

public fun ditto_wifi_aware_server_network_scope_id_removed(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?,
    scope_id: UInt): Unit = memScoped {
  val _result_raw = kniBridge158(
    handle?.getPointer(memScope).rawValue,
    scope_id.toInt()
  )
}

public fun ditto_wifi_aware_transport_free_handle(handle: CValuesRef<TransportHandle_WifiAwarePlatformEvent>?): Unit = memScoped {
  val _result_raw = kniBridge159(
    handle?.getPointer(memScope).rawValue
  )
}

public fun ditto_write_transaction(ditto: CValuesRef<CDitto>?, log_hint: kotlin.String?):
    CValue<CWriteTransactionResult> = memScoped {
  // The result struct lives on the native heap and is released once copied out.
  val _result = nativeHeap.alloc<CWriteTransactionResult>()
  // The finally block frees the heap struct even when the bridge call throws, so it never leaks.
  try {
    val _result_raw =
        kniBridge160(ditto?.getPointer(memScope).rawValue,
    log_hint?.cstr?.getPointer(memScope).rawValue,
    _result.rawPtr)
    // readValue copies the struct into a CValue, so the returned value stays valid after the heap
    // block is freed below.
    return@memScoped _result.readValue()
  } finally {
    nativeHeap.free(_result)
  }
}

public fun ditto_write_transaction_add_metadata(transaction: CValuesRef<CWriteTransaction>?,
    metadata_cbor: CValue<slice_ref_uint8>): Int = memScoped {
  // The CValue slice is copied into this scope; its pointer is valid only for the duration of the
  // call.
  val _result_raw =
      kniBridge161(transaction?.getPointer(memScope).rawValue,
  metadata_cbor.getPointer(memScope).rawValue)
  // The bridge's Int status is returned unchanged.
  return@memScoped _result_raw
}

public fun ditto_write_transaction_commit(`_ditto`: CValuesRef<CDitto>?,
    transaction: CValuesRef<CWriteTransaction>?): Int = memScoped {
  val _result_raw = kniBridge162(
    `_ditto`?.getPointer(memScope).rawValue,
    transaction?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}

public fun ditto_write_transaction_free(transaction: CValuesRef<CWriteTransaction>?): Unit =
    memScoped {
  val _result_raw = kniBridge163(
    transaction?.getPointer(memScope).rawValue
  )
}

public fun ditto_write_transaction_rollback(`_ditto`: CValuesRef<CDitto>?,
    transaction: CValuesRef<CWriteTransaction>?): Int = memScoped {
  val _result_raw = kniBridge164(
    `_ditto`?.getPointer(memScope).rawValue,
    transaction?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}

public fun dittoffi_DEFAULT_DATABASE_ID(): CPointer<ByteVarOf<Byte>>? {
  val _result_raw = kniBridge165()
  // A zero address from the bridge becomes null here rather than a pointer.
  return interpretCPointer<ByteVarOf<Byte>>(_result_raw)
}

public fun dittoffi_DITTO_DEVELOPMENT_PROVIDER(): CPointer<ByteVarOf<Byte>>? {
  val _result_raw = kniBridge166()
  return interpretCPointer<ByteVarOf<Byte>>(_result_raw)
}

public fun dittoffi_acceptor_release(acceptor: CValuesRef<Acceptor>?): Unit = memScoped {
  val _result_raw = kniBridge167(
    acceptor?.getPointer(memScope).rawValue
  )
}

public fun dittoffi_acceptor_reliability(acceptor: CValuesRef<Acceptor>?): Byte = memScoped {
  val _result_raw = kniBridge168(
    acceptor?.getPointer(memScope).rawValue
  )
  return@memScoped _result_raw
}
