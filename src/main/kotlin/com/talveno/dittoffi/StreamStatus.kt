/*
 * Maps the stream states Open, ClosedByRemote and ClosedByLocal to unsigned codes copied from a
 * matching jvm-side enum. The companion turns a code back into a case. Var views a native slot as
 * a UInt and converts it on every read and write.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

public enum class StreamStatus(public override val `value`: UInt) : CEnum {
  Open(com.talveno.dittoffi.jvm.StreamStatus.STREAM_STATUS_OPEN.value),
  ClosedByRemote(com.talveno.dittoffi.jvm.StreamStatus.STREAM_STATUS_CLOSED_BY_REMOTE.value),
  ClosedByLocal(com.talveno.dittoffi.jvm.StreamStatus.STREAM_STATUS_CLOSED_BY_LOCAL.value);

public companion object {
  @Deprecated("Will be removed.", ReplaceWith("fromOrError"), DeprecationLevel.WARNING)

  public fun byValue(`value`: UInt): StreamStatus = fromOrError(value)

  /**
   * Scans entries in declaration order and returns the first case whose code matches, or null when
   * none does.
   */
  public fun fromOrNull(`value`: UInt): StreamStatus? = entries.firstOrNull {
      x -> x.value == value
  }

  public fun fromOrError(`value`: UInt): StreamStatus =
      fromOrNull(value) ?: throw IllegalArgumentException("Enum 'StreamStatus' does not have a case with value: $value")
  }

  public class Var internal constructor(rawPtr: Long) : CEnumVar(rawPtr) {
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * Reading a slot that holds a code matching no case throws from fromOrError.
     */
    public var `value`: StreamStatus
      get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().`value`)
      set(`value`) {
          this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.value
      }
  }
}
