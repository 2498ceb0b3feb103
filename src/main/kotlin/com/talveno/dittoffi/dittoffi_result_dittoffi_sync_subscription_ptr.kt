/*
 * Exposes a native result struct that holds an error pointer and a success pointer to a sync
 * subscription. The field accessors reinterpret this memory as the JVM-side struct of the same
 * name and read or write through it. The set overloads replace the whole struct from another
 * instance, a CValue or a pointer, and the CValue and pointer forms both funnel into the instance
 * form. The companion builds new values from the two pointers.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames = ["error", "success"])
@DittoFfiDeclaration
public class dittoffi_result_dittoffi_sync_subscription_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {

  // Field access goes through the JVM-side layout of the same struct.
  public var error: CPointer<dittoffi_error>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr>()
        .error?.reinterpret()
    set(value) { this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr>()
        .error = value?.reinterpret() }

  /**
   * The `?.` on reads and writes carries a null pointer through as null in both directions instead
   * of reinterpreting it.
   */
  public var success: CPointer<dittoffi_sync_subscription>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr>()
        .success?.reinterpret()
    set(value) { this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr>()
        .success = value?.reinterpret() }

  public fun set(value: dittoffi_result_dittoffi_sync_subscription_ptr) {
    // The byte count comes from the companion's size, so the copy spans exactly one struct of the
    // JVM layout.
    val structSize = sizeOf<dittoffi_result_dittoffi_sync_subscription_ptr>().toInt()
    copyMemory(this@dittoffi_result_dittoffi_sync_subscription_ptr, structSize, value)
  }

  public fun set(value: CValue<dittoffi_result_dittoffi_sync_subscription_ptr>) {
    // useContents exposes the CValue as a temporary struct, and its bytes are copied into this one
    // before the block returns.
    value.useContents {
      this@dittoffi_result_dittoffi_sync_subscription_ptr.set(this)
    }
  }

  public fun set(value: CPointer<dittoffi_result_dittoffi_sync_subscription_ptr>) {
    this.set(value.pointed)
  }

  /**
   * Size and alignment come from the JVM class, so both views agree on layout.
   */
  public companion object : CStructVar.Type(com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr.size,
      com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_sync_subscription_ptr.align) {
    public fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_sync_subscription>?):
        CValue<dittoffi_result_dittoffi_sync_subscription_ptr> {
      val structSize = this@Companion.size.toInt()
      val align = this@Companion.align
      // The zeroed buffer is filled with both pointers, then readValue snapshots it into the
      // returned CValue.
      val copy = ZeroValue<dittoffi_result_dittoffi_sync_subscription_ptr>(structSize, align)
      return copy.useContents {
        this.error = error
        this.success = success
        this.readValue()
      }
    }
  }
}
