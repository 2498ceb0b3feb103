/*
 * Converts native connection-request authorization codes to Deny or Allow and back, either
 * directly by value or through a Var that treats a native address as an unsigned int holding the
 * code.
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

public enum class dittoffi_connection_request_authorization(
  override val `value`: UInt,
) : CEnum {
  /**
   * Both codes come from the jvm package constants, so their numbers are not fixed here.
   */
  Deny(com.talveno.dittoffi.jvm.dittoffi_connection_request_authorization.DITTOFFI_CONNECTION_REQUEST_AUTHORIZATION_DENY.value),
  Allow(com.talveno.dittoffi.jvm.dittoffi_connection_request_authorization.DITTOFFI_CONNECTION_REQUEST_AUTHORIZATION_ALLOW.value),
  ;

  public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    /**
     * One UInt wide, matching the reinterpretation the value property uses.
     */
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * The getter fails with IllegalArgumentException on any stored code other than the two known
     * ones; the setter writes the chosen case's code.
     */
    public var `value`: dittoffi_connection_request_authorization
      get() =
          dittoffi_connection_request_authorization.fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }
  }

  public companion object {
    @Deprecated(
      message =
        "Will be removed.",
      replaceWith = ReplaceWith("fromOrError"),
      level = DeprecationLevel.WARNING,
    )
    /**
     * Kept only as an alias that forwards to fromOrError, with the same throwing behaviour.
     */
    public fun byValue(value: UInt): dittoffi_connection_request_authorization = fromOrError(value)

    public fun fromOrNull(value: UInt): dittoffi_connection_request_authorization? =
            entries.firstOrNull { it.value == value }

    /**
     * Use fromOrNull when an unknown code should be handled instead of raising an exception.
     */
    public fun fromOrError(value: UInt): dittoffi_connection_request_authorization =
            fromOrNull(value)
        ?: throw IllegalArgumentException("Enum 'dittoffi_connection_request_authorization' does not have a case with value: $value")
  }
}
