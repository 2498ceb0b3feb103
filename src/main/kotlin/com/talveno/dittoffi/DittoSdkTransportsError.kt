/*
 * Mirrors a native transports error enumeration as a Kotlin enum whose entries carry the integer
 * codes published by the jvm binding object. Var wraps a native pointer and converts between the
 * stored unsigned int and entries through the companion lookup, so reading a code with no matching
 * entry throws.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class DittoSdkTransportsError(
  private val rawValue: Int
) : CEnum {
  None(jvm.DITTO_SDK_TRANSPORTS_ERROR_NONE),
  Generic(jvm.DITTO_SDK_TRANSPORTS_ERROR_GENERIC),
  Unavailable(jvm.DITTO_SDK_TRANSPORTS_ERROR_UNAVAILABLE),
  MissingBluetoothInfoPlistEntry(jvm.DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_INFO_PLIST_ENTRY),
  MissingBluetoothUIBackgroundModesInfoPlistEntry(jvm.DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_U_I_BACKGROUND_MODES_INFO_PLIST_ENTRY);

  /**
   * A negative raw code wraps on toUInt, for example -1 becomes 4294967295, and every lookup
   * compares against this wrapped value.
   */
  public override val `value`: UInt
    get() = rawValue.toUInt()

  public class Var(
    rawPtr: NativePtr
  ) : CEnumVar(rawPtr) {
    // Reads the native slot as an unsigned int and maps it to an entry, so an unknown code raises
    // IllegalArgumentException from fromOrError.
    public var `value`: DittoSdkTransportsError
      get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }

    // The declared size is that of one unsigned int, matching what the getter and setter
    // reinterpret the slot as.
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
  }

  public companion object {
    @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.",
        replaceWith = ReplaceWith(expression = "fromOrError", imports = arrayOf()))
    public fun byValue(`value`: UInt): DittoSdkTransportsError = fromOrError(value)

    /**
     * Scans entries in declaration order and returns null when no entry's code matches.
     */
    public fun fromOrNull(`value`: UInt): DittoSdkTransportsError? =
        DittoSdkTransportsError.entries.firstOrNull { it.value == value }

    public fun fromOrError(`value`: UInt): DittoSdkTransportsError =
        requireNotNull(fromOrNull(value)) {
      "Enum 'DittoSdkTransportsError' does not have a case with value: $value"
    }
  }
}
