/*
 * Wraps a native result struct holding an optional error pointer and a success flag, reading and
 * writing both fields through the JVM layout of the same struct. All three set overloads end in
 * one raw memory copy, and the companion supplies size, alignment and a builder for by-value
 * instances.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
  "error",
  "success",
)
@DittoFfiDeclaration
public class dittoffi_result_bool(
  rawPtr: NativePtr,
) : CStructVar(rawPtr) {
  // Field access goes through the JVM layout of the same struct.
  public var error: CPointer<dittoffi_error>?
    get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_bool>().error?.reinterpret()
    set(`value`) {
      // The safe call keeps a null error as null; otherwise only the pointer type changes.
      reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_bool>().error = `value`?.reinterpret()
    }

  public var success: Boolean
    get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_bool>().success
    set(`value`) {
      reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_bool>().success = `value`
    }

  public fun set(`value`: dittoffi_result_bool) {
    val structSize = sizeOf<dittoffi_result_bool>().toInt()
    // Copies the whole struct in one block, so error and success are replaced together.
    copyMemory(this, structSize, `value`)
  }

  public fun set(`value`: CValue<dittoffi_result_bool>) {
    // Inside useContents, this refers to the temporary copy, so the target struct is captured
    // first.
    val self = this
    `value`.useContents {
      self.set(this)
    }
  }

  public fun set(`value`: CPointer<dittoffi_result_bool>) {
    set(`value`.pointed)
  }

  public companion object : CStructVar.Type(
    com.talveno.dittoffi.jvm.dittoffi_result_bool.size,
    com.talveno.dittoffi.jvm.dittoffi_result_bool.align,
  ) {
    public fun cValue(
      error: CPointer<dittoffi_error>?,
      success: Boolean,
    ): CValue<dittoffi_result_bool> {
      // Starting from zeroed memory leaves every byte not set below at zero before copy applies
      // the two field setters.
      val cValue = ZeroValue<dittoffi_result_bool>(
        sizeOf<dittoffi_result_bool>().toInt(),
        alignOf<dittoffi_result_bool>(),
      )
      return cValue.copy {
        this.error = error
        this.success = success
      }
    }
  }
}
