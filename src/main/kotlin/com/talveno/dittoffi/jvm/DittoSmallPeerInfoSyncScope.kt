/*
 * Maps a native unsigned enum with two sync scopes to Kotlin constants. Var reads and writes one
 * such value in native memory as a UInt.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class DittoSmallPeerInfoSyncScope(
  public override val `value`: UInt,
) : CEnum {
  DITTO_SMALL_PEER_INFO_SYNC_SCOPE_BIG_PEER_ONLY(0u),
  DITTO_SMALL_PEER_INFO_SYNC_SCOPE_LOCAL_PEER_ONLY(1u),
  ;

  public companion object {
    /**
     * Searches every constant in turn, and a value with no match, such as 2u, makes the !! throw.
     */
    @Deprecated("Will be removed.", ReplaceWith(""), DeprecationLevel.WARNING)
    public fun byValue(`value`: UInt): DittoSmallPeerInfoSyncScope = values().find { it.value ==
        value }!!
  }

  public class Var(rawPtr: Long) : CEnumVar(rawPtr) {
    /**
     * The getter reads this memory as a UInt and maps it through byValue, so an unknown native
     * number throws. The setter stores the constant's raw number.
     */
    public var `value`: DittoSmallPeerInfoSyncScope
      get() = byValue(this.reinterpret<UIntVarOf<UInt>>().value)
      set(`value`) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }

    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CPrimitiveVar.Type(
        size = sizeOf<UIntVarOf<UInt>>().toInt(),
    )
  }
}
