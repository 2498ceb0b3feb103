/*
 * Maps three native unsigned-int parameter keys to Kotlin enum cases, each taking its number from
 * the matching constant of the jvm-side enum of the same name. The companion turns raw numbers
 * back into cases, and Var reads and writes a case in native memory as an unsigned int.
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

public enum class dittoffi_wifi_aware_system_parameter_u64(override val `value`: UInt) :
    CEnum {
  MaxErrorCount(com.talveno.dittoffi.jvm.dittoffi_wifi_aware_system_parameter_u64.DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_MAX_ERROR_COUNT.`value`),
  RecentErrorDurationMs(com.talveno.dittoffi.jvm.dittoffi_wifi_aware_system_parameter_u64.DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_RECENT_ERROR_DURATION_MS.`value`),
  BackgroundMode(com.talveno.dittoffi.jvm.dittoffi_wifi_aware_system_parameter_u64.DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_BACKGROUND_MODE.`value`),
  ;

  public companion object {
    @Deprecated(
        message = "Will be removed.",
        replaceWith = ReplaceWith(expression = "fromOrError", imports = []),
        level = DeprecationLevel.WARNING)
    public fun byValue(`value`: UInt): dittoffi_wifi_aware_system_parameter_u64 =
        fromOrError(value)

    /**
     * Scans entries in declaration order, so if two cases shared a number the first would win; an
     * unknown number gives null.
     */
    public fun fromOrNull(`value`: UInt): dittoffi_wifi_aware_system_parameter_u64? =
        dittoffi_wifi_aware_system_parameter_u64.entries.find { it.`value` == `value` }

    /**
     * Same lookup, but an unknown number, such as one added on the native side later, throws
     * IllegalArgumentException naming it.
     */
    public fun fromOrError(`value`: UInt): dittoffi_wifi_aware_system_parameter_u64 =
        fromOrNull(value) ?:
        throw IllegalArgumentException("Enum 'dittoffi_wifi_aware_system_parameter_u64' does not have a case with value: $value")
  }

  public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    // Stored in native memory with the layout of an unsigned int.
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * Reading an unmatched stored number throws through fromOrError, while writing stores the
     * case's number.
     */
    public var `value`: dittoffi_wifi_aware_system_parameter_u64
      get() = fromOrError(reinterpret<UIntVarOf<UInt>>().value)
        set(`value`) {
            reinterpret<UIntVarOf<UInt>>().`value` = `value`.`value`
        }
  }
}
