/*
 * Gives Kotlin access to a native result struct that holds two nullable pointers, an error and a
 * transaction. The companion takes the struct's size and alignment from the matching JVM struct
 * type and builds by-value copies. Field accessors reinterpret this same memory as that JVM
 * struct. Each `set` overload ends in a raw byte copy into this struct.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("error", "success")
@DittoFfiDeclaration
class dittoffi_result_dittoffi_transaction_ptr(
  rawPtr: Long,
): CStructVar(rawPtr) {
  // Layout is taken from the underlying JVM struct definition.
  companion object : Type(
    com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr.size,
    com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr.align,
  ) {
    /**
     * Both fields are written exactly as passed, so either or both may be null.
     */
    public fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_transaction>?): CValue<dittoffi_result_dittoffi_transaction_ptr> =
      cValue<dittoffi_result_dittoffi_transaction_ptr> {
        this.error = error
        this.success = success
      }
  }
  
  // Fields are read and written through the JVM struct view of the same memory.
  public var error: CPointer<dittoffi_error>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr>().error?.reinterpret()
    set(`value`) {
      // A null value stays null, because `?.reinterpret()` is skipped for it.
      this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr>().error = value?.reinterpret()
    }
  
  public var success: CPointer<dittoffi_transaction>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr>().success?.reinterpret()
    set(`value`) {
      this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_ptr>().success = value?.reinterpret()
    }
  
  /**
   * Copies `size` bytes from `value` into this memory; the other two overloads delegate here.
   */
  public fun `set`(value: dittoffi_result_dittoffi_transaction_ptr): Unit = copyMemory(this, size.toInt(), value)
  
  public fun `set`(value: CValue<dittoffi_result_dittoffi_transaction_ptr>): Unit = value.useContents {
    // The qualified `this@` is required because, inside `useContents`, `this` is the temporary
    // source struct.
    this@dittoffi_result_dittoffi_transaction_ptr.`set`(this)
  }
  
  /**
   * `pointed` turns the pointer into a struct view, so the byte copy reads from the pointed-to
   * memory.
   */
  public fun `set`(value: CPointer<dittoffi_result_dittoffi_transaction_ptr>): Unit = `set`(value.pointed)
}
