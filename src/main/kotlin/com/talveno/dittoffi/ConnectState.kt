/*
 * Pairs each native connection-state code with an enum case and wraps native memory holding such a
 * code so it reads and writes as that enum. A raw code is converted through fromOrNull's scan, and
 * fromOrError and the deprecated byValue turn a miss into an exception.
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
import com.talveno.dittoffi.jvm.ConnectState as JVM_CONSTANTS_ConnectState

public enum class ConnectState(
    public override val `value`: UInt,
) : CEnum {
  Disconnected(JVM_CONSTANTS_ConnectState.CONNECT_STATE_DISCONNECTED.`value`),
  Connected(JVM_CONSTANTS_ConnectState.CONNECT_STATE_CONNECTED.`value`),
  Connecting(JVM_CONSTANTS_ConnectState.CONNECT_STATE_CONNECTING.`value`),
  Disconnecting(JVM_CONSTANTS_ConnectState.CONNECT_STATE_DISCONNECTING.`value`),
  ;

  public companion object {
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Will be removed.",
        replaceWith = ReplaceWith("fromOrError"),
    )
    public fun byValue(value: UInt): ConnectState = fromOrError(value = value)

    public fun fromOrNull(`value`: UInt): ConnectState? = ConnectState.entries.firstOrNull {
        it.value == value }

    public fun fromOrError(`value`: UInt): ConnectState= fromOrNull(value = value) ?:
        throw IllegalArgumentException("Enum 'ConnectState' does not have a case with value: $value")
  }

  public class Var(
    rawPtr: NativePtr,
  ) : CEnumVar(rawPtr = rawPtr) {
    public var `value`: ConnectState
      @Suppress("INVISIBLE_SETTER")
      get() = fromOrError(value = this.reinterpret<UIntVarOf<UInt>>().`value`)
      set(`value`) {
        // Writes just the case's integer code through the same unsigned 32-bit view that the
        // getter reads.
        this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.`value`
      }

    /**
     * Sizes the native variable as one unsigned 32-bit integer, the same width the getter and
     * setter reinterpret the memory as.
     */
    public companion object : CPrimitiveVar.Type(size = sizeOf<UIntVarOf<UInt>>().toInt())
  }
}
