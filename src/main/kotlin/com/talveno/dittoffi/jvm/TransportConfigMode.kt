/*
 * Maps a native unsigned-int enumeration of two transport configuration modes onto a Kotlin enum.
 * Var views native memory as a UInt cell and converts through byValue on reads.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class TransportConfigMode(
  public override val `value`: UInt,
) : CEnum {
  TRANSPORT_CONFIG_MODE_PLATFORM_DEPENDENT(0u),
  TRANSPORT_CONFIG_MODE_PLATFORM_INDEPENDENT(1u),
  ;

  public companion object {
    /**
     * Searches the entries in order; any raw value other than 0u or 1u finds nothing, and the
     * non-null assertion throws.
     */
    @Deprecated("Will be removed.", ReplaceWith(""), DeprecationLevel.WARNING)
    public fun byValue(`value`: UInt): TransportConfigMode = values().find { it.value == value }!!
  }

  public class Var(
    rawPtr: NativePtr,
  ) : CEnumVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * Reads throw on an unknown native value; writes store the entry's raw UInt.
     */
    public var `value`: TransportConfigMode
      get() = byValue(this.reinterpret<UIntVarOf<UInt>>().value)
      set(`value`) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }
  }
}
