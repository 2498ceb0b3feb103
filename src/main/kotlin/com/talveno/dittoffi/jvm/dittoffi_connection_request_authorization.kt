/*
 * Maps the two connection-request authorization outcomes to their UInt codes: deny is 0 and allow
 * is 1. Var reads and writes one such code at a raw pointer and uses byValue to turn the stored
 * number back into a constant.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class dittoffi_connection_request_authorization(
    public override val `value`: UInt,
) : CEnum {
    DITTOFFI_CONNECTION_REQUEST_AUTHORIZATION_DENY(0u),
    DITTOFFI_CONNECTION_REQUEST_AUTHORIZATION_ALLOW(1u),
    ;

    public companion object {
        @Deprecated(message = "Will be removed.", level = DeprecationLevel.WARNING,
                replaceWith = ReplaceWith(""))
        /**
         * Scans every constant for a matching code. An unknown code such as 2 matches nothing, so
         * the !! throws NullPointerException.
         */
        public fun byValue(`value`: UInt): dittoffi_connection_request_authorization =
                values().find { it.value == value }!!
    }

    public class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(size = sizeOf<UIntVarOf<UInt>>().toInt())

        public var value: dittoffi_connection_request_authorization
            get() = byValue(this.reinterpret<UIntVarOf<UInt>>().`value`)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().`value` = value.value
            }
    }
}
