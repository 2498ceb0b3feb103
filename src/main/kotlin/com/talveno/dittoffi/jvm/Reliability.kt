/*
 * Mirrors the native two-value reliability code as an enum. The nested Var reads and writes that
 * code in native memory through an unsigned integer view.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class Reliability(override val value: UInt) : CEnum {
  RELIABILITY_UNRELIABLE(0u),
  RELIABILITY_RELIABLE(1u),
  ;

  companion object {
    @Deprecated(
        message = "Will be removed.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(""),
    )
    /**
     * Any code other than 0 or 1 finds no entry, and the !! then throws a NullPointerException.
     */
    fun byValue(value: UInt): Reliability = values().find { it.value == value }!!
  }

  class Var(rawPtr: Long) : CEnumVar(rawPtr) {
    /**
     * The slot is read as a raw UInt and converted with byValue, so a bad value in memory fails
     * when read, not when written.
     */
    @Suppress("DEPRECATION")
    var value: Reliability
      get() = Reliability.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }

    @Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith")
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
  }
}
