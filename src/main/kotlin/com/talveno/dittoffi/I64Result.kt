/*
 * Exposes a native struct of a status code and a 64-bit integer as a Kotlin view over a raw
 * address, with both fields read and written through the JVM-side layout there. Every copy-in path
 * ends in one raw memory copy, and the companion supplies size, alignment and a by-value builder.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@DittoFfiDeclaration
@CNaturalStruct("status_code", "i64")
class I64Result(rawPtr: Long) :
    CStructVar(rawPtr) {
  // Field access goes through the JVM-side struct layout at the same address.
  var status_code: Int
    get() = this.reinterpret<com.talveno.dittoffi.jvm.I64Result>().status_code
    set(value) {
      this.reinterpret<com.talveno.dittoffi.jvm.I64Result>().status_code = value
    }

  var i64: Long
    get() = this.reinterpret<com.talveno.dittoffi.jvm.I64Result>().i64
    set(value) {
      this.reinterpret<com.talveno.dittoffi.jvm.I64Result>().i64 = value
    }

  fun set(`value`: I64Result): Unit {
    // Copies the struct's full size in bytes, so both fields are replaced together.
    copyMemory(this, sizeOf<I64Result>().toInt(), `value`)
  }

  fun set(`value`: CValue<I64Result>): Unit {
    val self = this
    // Inside the lambda, this is the unpacked struct, so the outer view is captured as self first.
    `value`.useContents { self.set(this) }
  }

  fun set(`value`: CPointer<I64Result>): Unit {
    set(`value`.pointed)
  }

  companion object : CStructVar.Type(
    com.talveno.dittoffi.jvm.I64Result.size,
    com.talveno.dittoffi.jvm.I64Result.align
  ) {
    /**
     * Builds a by-value struct by assigning both fields on temporary storage.
     */
    fun cValue(status_code: Int, i64: Long): CValue<I64Result> =
      com.talveno.kotlinx.cinterop.cValue<I64Result> {
        this.status_code = status_code
        this.i64 = i64
      }
  }
}
