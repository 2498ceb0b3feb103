/*
 * Maps native condition-source codes to enum cases and back, and lets native memory holding such a
 * code be read and written as the enum. Each case takes its code from the matching JVM constant.
 * Lookups scan the cases in declaration order, and the Var wrapper reads the memory as an unsigned
 * 32-bit integer before converting it through fromOrError.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import com.talveno.dittoffi.jvm.ConditionSource as JVM_CONSTANTS_ConditionSource

public enum class ConditionSource(
    public override val `value`: UInt,
) : CEnum {
  Bluetooth(JVM_CONSTANTS_ConditionSource.CONDITION_SOURCE_BLUETOOTH.`value`),
  Tcp(JVM_CONSTANTS_ConditionSource.CONDITION_SOURCE_TCP.`value`),
  Awdl(JVM_CONSTANTS_ConditionSource.CONDITION_SOURCE_AWDL.`value`),
  Mdns(JVM_CONSTANTS_ConditionSource.CONDITION_SOURCE_MDNS.`value`),
  WifiAware(JVM_CONSTANTS_ConditionSource.CONDITION_SOURCE_WIFI_AWARE.`value`),
  ;

  public companion object {
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Will be removed.",
        replaceWith = ReplaceWith("fromOrError"),
    )
    public fun byValue(value: UInt): ConditionSource = fromOrError(value = value)

    /**
     * Scans entries in declaration order; a code that matches no case gives null, and if two cases
     * shared a code the earlier one would win.
     */
    public fun fromOrNull(`value`: UInt): ConditionSource? = ConditionSource.entries.firstOrNull {
        it.value == value }

    public fun fromOrError(`value`: UInt): ConditionSource= fromOrNull(value = value) ?:
        throw IllegalArgumentException("Enum 'ConditionSource' does not have a case with value: $value")
  }

  public class Var(
    rawPtr: NativePtr,
  ) : CEnumVar(rawPtr = rawPtr) {
    public var `value`: ConditionSource
      /**
       * The stored integer is converted on every read, so memory holding a code that no case has
       * makes the getter throw IllegalArgumentException rather than return null.
       */
      @Suppress("INVISIBLE_SETTER")
      get() = fromOrError(value = this.reinterpret<UIntVarOf<UInt>>().`value`)
      set(`value`) {
        this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.`value`
      }

    public companion object : CPrimitiveVar.Type(size = sizeOf<UIntVarOf<UInt>>().toInt())
  }
}
