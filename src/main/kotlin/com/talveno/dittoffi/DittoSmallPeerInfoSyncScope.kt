/*
 * Mirrors the native small-peer sync scope enumeration, taking each entry's code from the matching
 * constant of the jvm-side enum class and storing it as an Int. Var reads and writes that code in
 * native memory as an unsigned int, and the companion turns codes back into entries, either
 * nullable or throwing.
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

public enum class DittoSmallPeerInfoSyncScope(
  private val rawValue: Int
) : CEnum {
  /**
   * Fully qualified because this enum shares its simple name with the jvm-side type; the
   * constant's value is converted with toInt here and back to UInt by value.
   */
  BigPeerOnly(com.talveno.dittoffi.jvm.DittoSmallPeerInfoSyncScope.DITTO_SMALL_PEER_INFO_SYNC_SCOPE_BIG_PEER_ONLY.value.toInt()),
  LocalPeerOnly(com.talveno.dittoffi.jvm.DittoSmallPeerInfoSyncScope.DITTO_SMALL_PEER_INFO_SYNC_SCOPE_LOCAL_PEER_ONLY.value.toInt());

  public override val `value`: UInt
    get() = rawValue.toUInt()

  public class Var(
    rawPtr: NativePtr
  ) : CEnumVar(rawPtr) {
    public var `value`: DittoSmallPeerInfoSyncScope
      get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }

    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
  }

  public companion object {
    @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.",
        replaceWith = ReplaceWith(expression = "fromOrError", imports = arrayOf()))
    /**
     * Only delegates to fromOrError, so it throws on exactly the same inputs.
     */
    public fun byValue(`value`: UInt): DittoSmallPeerInfoSyncScope = fromOrError(value)

    public fun fromOrNull(`value`: UInt): DittoSmallPeerInfoSyncScope? =
        DittoSmallPeerInfoSyncScope.entries.firstOrNull { it.value == value }

    /**
     * requireNotNull throws IllegalArgumentException with this message, for example for 5 when no
     * entry has that code.
     */
    public fun fromOrError(`value`: UInt): DittoSmallPeerInfoSyncScope =
        requireNotNull(fromOrNull(value)) {
      "Enum 'DittoSmallPeerInfoSyncScope' does not have a case with value: $value"
    }
  }
}
