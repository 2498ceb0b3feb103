/*
 * Mirrors the native reliability codes as a Kotlin CEnum, taking each raw code from the JVM-side
 * Reliability enum's value, with lookups from code to case and a Var that views native memory as
 * this enum.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class Reliability(private val raw: UInt) : CEnum {
  Unreliable(com.talveno.dittoffi.jvm.Reliability.RELIABILITY_UNRELIABLE.value),
  Reliable(com.talveno.dittoffi.jvm.Reliability.RELIABILITY_RELIABLE.value);

  override val value: UInt
    get() = raw

  companion object {
    fun fromOrNull(value: UInt) = entries.find { it.raw == value }
    /**
     * Unknown codes fail here rather than returning null; byValue simply forwards to this.
     */
    fun fromOrError(value: UInt) = fromOrNull(value) ?: throw IllegalArgumentException("Enum 'Reliability' does not have a case with value: $value")
    @Deprecated(message = "Will be removed.", replaceWith = ReplaceWith("fromOrError"))
    fun byValue(value: UInt) = fromOrError(value)
  }

  class Var(rawPtr: Long) : CEnumVar(rawPtr) {
    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    var value: Reliability
      get() {
        val pointed = this.reinterpret<UIntVarOf<UInt>>()
        return fromOrError(pointed.value)
      }
      set(value) {
        val pointed = this.reinterpret<UIntVarOf<UInt>>()
        // Stores only the raw code, so a later get maps it back to the same case.
        pointed.value = value.raw
      }
  }
}
