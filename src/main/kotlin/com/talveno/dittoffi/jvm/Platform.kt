/*
 * Maps native unsigned platform codes 0 through 7 to Kotlin enum entries. The nested Var wraps a
 * native memory slot holding such a code, so that the slot can be read and written as a Platform.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class Platform(override val value: UInt) : CEnum {
  PLATFORM_WINDOWS(0u),
  PLATFORM_MAC(1u),
  PLATFORM_IOS(2u),
  PLATFORM_TVOS(3u),
  PLATFORM_ANDROID(4u),
  PLATFORM_LINUX(5u),
  PLATFORM_WEB(6u),
  PLATFORM_UNKNOWN(7u),
  ;

  companion object {
    @Deprecated(
        message = "Will be removed.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith(""),
    )
    /**
     * Does a linear search over all entries. A code with no matching entry, such as 8, makes the
     * !! throw a NullPointerException instead of returning PLATFORM_UNKNOWN.
     */
    fun byValue(value: UInt): Platform = values().find { it.value == value }!!
  }

  class Var(rawPtr: Long) : CEnumVar(rawPtr) {
    @Suppress("DEPRECATION")
    var value: Platform
      get() = Platform.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }

    @Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith")
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
  }
}
