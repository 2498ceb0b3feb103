/*
 * Wraps a native struct of four callback function pointers, each taking a nullable opaque pointer
 * as its first argument, so Kotlin code can build, read, write and copy it. Each property works on
 * the same memory viewed as the JVM-side struct type, converting between that view's field types
 * and the typed function pointers declared here. The companion takes its size and alignment from
 * that JVM type, keeping the two views the same length. Its cValue factory fills all four fields
 * at once. The set overloads overwrite the whole struct from another instance, a by-value copy, or
 * a pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.dittoffi.jvm.WifiAwareServerCallbacks as JvmWifiAwareServerCallbacks

import kotlin.ULong
import kotlin.UShort

/**
 * Fields are read and written through the JVM-side struct layout of the same memory.
 */
@CNaturalStruct("start_advertising", "stop_advertising", "update_peer", "update_parameter_u64")
@DittoFfiDeclaration
class WifiAwareServerCallbacks(rawPtr: NativePtr) :
    CStructVar(rawPtr) {
  /**
   * Size and alignment come from the JVM struct, so memory allocated for this type matches what
   * every accessor reinterprets it as.
   */
  companion object : CStructVar.Type(
      JvmWifiAwareServerCallbacks.size,
      JvmWifiAwareServerCallbacks.align,
  ) {
    /**
     * Assigns all four callbacks inside cValue's initializer, so the returned value never has an
     * unset field.
     */
    fun cValue(
        start_advertising: CPointer<CFunction<(CPointer<out CPointed>?,
            CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?, UShort) -> Unit>>,
        stop_advertising: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>,
        update_peer: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?,
            ConnectState) -> Unit>>,
        update_parameter_u64: CPointer<CFunction<(CPointer<out CPointed>?,
            dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>>,
    ): CValue<WifiAwareServerCallbacks> = cValue<WifiAwareServerCallbacks> {
      this.start_advertising = start_advertising
      this.stop_advertising = stop_advertising
      this.update_peer = update_peer
      this.update_parameter_u64 = update_parameter_u64
    }
  }

  /**
   * The getter reads the field through the JVM view, calls unwrap on it, then reinterprets the
   * result to this typed pointer; the setter reinterprets the other way, and the other three
   * properties repeat this pattern.
   */
  var start_advertising: CPointer<CFunction<(CPointer<out CPointed>?,
      CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?, UShort) -> Unit>>
    get() = this.reinterpret<JvmWifiAwareServerCallbacks>().start_advertising.unwrap().reinterpret()
    set(`value`) {
      this.reinterpret<JvmWifiAwareServerCallbacks>().start_advertising = value.reinterpret()
    }

  var stop_advertising: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>
    get() = this.reinterpret<JvmWifiAwareServerCallbacks>().stop_advertising.unwrap().reinterpret()
    set(`value`) {
      this.reinterpret<JvmWifiAwareServerCallbacks>().stop_advertising = value.reinterpret()
    }

  var update_peer: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?,
      ConnectState) -> Unit>>
    get() = this.reinterpret<JvmWifiAwareServerCallbacks>().update_peer.unwrap().reinterpret()
    set(`value`) {
      this.reinterpret<JvmWifiAwareServerCallbacks>().update_peer = value.reinterpret()
    }

  var update_parameter_u64: CPointer<CFunction<(CPointer<out CPointed>?,
      dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>>
    get() = this.reinterpret<JvmWifiAwareServerCallbacks>().update_parameter_u64.unwrap().reinterpret()
    set(`value`) {
      this.reinterpret<JvmWifiAwareServerCallbacks>().update_parameter_u64 = value.reinterpret()
    }

  /**
   * Passes copyMemory the full struct size, so all four fields are replaced in one step rather
   * than one property at a time.
   */
  fun set(`value`: WifiAwareServerCallbacks) {
    copyMemory(this, sizeOf<WifiAwareServerCallbacks>().toInt(), value)
  }

  fun set(`value`: CValue<WifiAwareServerCallbacks>) {
    // Inside useContents the receiver is the temporary copy, so the qualified receiver is
    // required; a bare set(this) would write the copy into itself and leave this struct unchanged.
    value.useContents { this@WifiAwareServerCallbacks.set(this) }
  }

  /**
   * Dereferences the pointer and copies through the struct overload, so the pointer must point at
   * a valid struct.
   */
  fun set(`value`: CPointer<WifiAwareServerCallbacks>) {
    set(value.pointed)
  }
}
