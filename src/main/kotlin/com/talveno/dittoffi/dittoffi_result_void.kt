/*
 * Wraps a native result struct whose single field is a nullable error pointer, with size,
 * alignment and field storage taken from a JVM-side struct of the same name. Values are built by
 * the companion's cValue, and the set overloads all end in one raw memory copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

@DittoFfiDeclaration
@CNaturalStruct("error")
class dittoffi_result_void(
  rawPtr: NativePtr,
) : CStructVar(rawPtr) {
  /**
   * Layout comes from the JVM-side struct, so both views of one address agree on size and
   * alignment.
   */
  companion object : Type(
    com.talveno.dittoffi.jvm.dittoffi_result_void.size.toLong(),
    com.talveno.dittoffi.jvm.dittoffi_result_void.align.toInt()
  ) {
    fun cValue(error: CPointer<dittoffi_error>?): CValue<dittoffi_result_void> {
      // Starts from zeroed memory, so passing null yields a result with no error set.
      val copy = zeroValue<dittoffi_result_void>()
      return copy.useContents {
        this.error = error
        readValue()
      }
    }
  }

  // Field access goes through the JVM-side struct at the same address.
  var error: CPointer<dittoffi_error>?
    get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_void>().error?.reinterpret()
    set(rhs) {
      this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_void>().error = rhs?.reinterpret()
    }

  /**
   * Sets all fields in memory.
   */
  fun set(`value`: dittoffi_result_void): Unit {
    // Copies exactly one struct's bytes from value into this instance's memory.
    copyMemory(this, sizeOf<dittoffi_result_void>().toInt(), `value`)
  }

  /**
   * Sets all fields in memory.
   */
  fun set(`value`: CValue<dittoffi_result_void>): Unit = `value`.useContents {
    this@dittoffi_result_void.set(this)
  }

  /**
   * Dereferences the pointer and reuses the struct overload.
   */
  fun set(`value`: CPointer<dittoffi_result_void>): Unit = set(`value`.pointed)
}
