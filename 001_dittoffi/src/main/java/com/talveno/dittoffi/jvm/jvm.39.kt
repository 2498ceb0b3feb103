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

public fun dittoffi_stream_peer_pubkey(stream: CValuesRef<Stream>?): CValue<void_const_ptr_2_array_t> {
  memScoped {
    // The bridge writes its struct result through a pointer, so a native buffer is allocated here
    // and freed on every path, even if the bridge throws.
    val kniRetVal = nativeHeap.alloc<void_const_ptr_2_array_t>()
    try {
      // A null stream becomes a null pointer. Pointers from memScope stay valid only until the
      // block ends.
      kniBridge308(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      // readValue copies the struct, so the result outlives the freed buffer.
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

public fun dittoffi_stream_release(stream: CValuesRef<Stream>?): Unit {
  memScoped {
    kniBridge309(stream?.getPointer(memScope).rawValue)
    return
  }
}

public fun dittoffi_stream_retain(stream: CValuesRef<Stream>?): CValue<Stream> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<Stream>()
    try {
      kniBridge310(stream?.getPointer(memScope).rawValue, kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}

public fun dittoffi_stream_send(stream: CValuesRef<Stream>?, payload: CValuesRef<Bytes>?):
    CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> {
  memScoped {
    val kniRetVal = nativeHeap.alloc<VirtualPtr__Erased_ptr_ISendHandleVTable>()
    try {
      kniBridge311(stream?.getPointer(memScope).rawValue, payload?.getPointer(memScope).rawValue,
          kniRetVal.rawPtr)
      return kniRetVal.readValue()
    } finally {
      nativeHeap.free(kniRetVal)
    }
  }
}
