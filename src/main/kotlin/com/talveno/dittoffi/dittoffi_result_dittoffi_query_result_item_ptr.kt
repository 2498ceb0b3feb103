/*
 * Wraps a native result struct that holds two pointers, one to an error and one to a query result
 * item, as a struct view over a raw native address. Each property reads and writes by
 * reinterpreting that same address as the JVM-side struct, so both views share one block of
 * memory. The set overloads copy a whole struct in, and the companion supplies size, alignment and
 * a by-value builder.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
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

@CNaturalStruct("error", "success") @DittoFfiDeclaration class dittoffi_result_dittoffi_query_result_item_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Field access goes through the JVM-side struct of the same name, which owns the memory layout.
  var error: CPointer<dittoffi_error>?
    get() {
        // A null field yields null through the safe call; otherwise the stored pointer is retyped
        // to the error element type.
        return this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr>().error?.reinterpret()
    }
    set(`value`) {
        this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr>().error = value?.reinterpret()
    }

  var success: CPointer<dittoffi_query_result_item>?
    get() {
        return this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr>().success?.reinterpret()
    }
    set(`value`) {
        this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr>().success = value?.reinterpret()
    }

  fun set(`value`: dittoffi_result_dittoffi_query_result_item_ptr) {
      // The size comes from the companion's declared size, so one copy overwrites both fields at
      // once.
      val structSize = sizeOf<dittoffi_result_dittoffi_query_result_item_ptr>().toInt()
      copyMemory(this, structSize, value)
  }

  fun set(`value`: CValue<dittoffi_result_dittoffi_query_result_item_ptr>) {
    // Inside the lambda, this is the temporary struct read from the by-value copy, so the outer
    // label is needed to reach the target.
    value.useContents {
      this@dittoffi_result_dittoffi_query_result_item_ptr.set(this)
    }
  }

  /**
   * Dereferences the pointer and delegates to the instance overload, so the pointee must be
   * readable for the struct's full size.
   */
  fun set(`value`: CPointer<dittoffi_result_dittoffi_query_result_item_ptr>) {
      set(value.pointed)
    }

  companion object :
      CStructVar.Type(size = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr.size,
      align = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_item_ptr.align) {
    fun cValue(
      error: CPointer<dittoffi_error>?,
      success: CPointer<dittoffi_query_result_item>?
    ): CValue<dittoffi_result_dittoffi_query_result_item_ptr> {
        // Both pointers are stored as given, including nulls, with no check between them.
        return cValue<dittoffi_result_dittoffi_query_result_item_ptr> {
            this.error = error
            this.success = success
        }
      }
  }
}
