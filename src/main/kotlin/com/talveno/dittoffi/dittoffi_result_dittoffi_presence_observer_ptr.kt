/*
 * Gives Kotlin a typed view of a native result struct that holds two nullable pointers, an error
 * and a success observer. Each property access reinterprets the same address as the JVM binding
 * struct and retypes the pointer on the way in or out, so no field data is kept on the Kotlin
 * side. The set overloads replace the whole struct, and the CValue and pointer forms both route
 * into the struct-view form.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Struct view whose fields are read and written through the JVM binding struct at the same address.
 */
@CNaturalStruct("error", "success")
@DittoFfiDeclaration
public class dittoffi_result_dittoffi_presence_observer_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
  /**
   * A null binding field stays null here; a non-null one is only retyped.
   */
  public var error: CPointer<dittoffi_error>?
    @JvmName("getError")
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr>()
    .error?.reinterpret()

    @JvmName("setError")
    set(`value`) {
    this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr>()
    .error = value?.reinterpret()
  }

  public var success: CPointer<dittoffi_presence_observer>?
    @JvmName("getSuccess")
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr>()
    .success?.reinterpret()

    @JvmName("setSuccess")
    set(`value`) {
    this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr>()
    .success = value?.reinterpret()
  }

  /**
   * Passes the full struct size, so both pointer fields change together.
   */
  public fun `set`(`value`: dittoffi_result_dittoffi_presence_observer_ptr) {
    copyMemory(this, sizeOf<dittoffi_result_dittoffi_presence_observer_ptr>().toInt(), value)
  }

  public fun `set`(`value`: CValue<dittoffi_result_dittoffi_presence_observer_ptr>) {
    val self = this
    // useContents rebinds this to a temporary struct, so self keeps the target.
    value.useContents { self.set(this) }
  }

  public fun `set`(`value`: CPointer<dittoffi_result_dittoffi_presence_observer_ptr>) {
    set(value.pointed)
  }

  /**
   * Size and alignment come from the binding struct, matching the layout the accessors read.
   */
  public companion object : CStructVar.Type(
      size = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr.size,
      align = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_presence_observer_ptr.align
      ) {
    public fun cValue(
      error: CPointer<dittoffi_error>?,
      success: CPointer<dittoffi_presence_observer>?,
    ): CValue<dittoffi_result_dittoffi_presence_observer_ptr> = cValue<dittoffi_result_dittoffi_presence_observer_ptr> {
      this.error = error
      this.success = success
    }

  }
}
