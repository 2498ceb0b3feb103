/*
 * Maps four connection transports to the UInt codes 0 through 3, in declaration order. Var treats
 * a raw pointer as a UInt slot: reading looks the stored code up through byValue, and writing
 * stores the constant's code.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class dittoffi_connection_type(
    public override val `value`: UInt,
) : CEnum {
    DITTOFFI_CONNECTION_TYPE_BLUETOOTH(0u),
    DITTOFFI_CONNECTION_TYPE_ACCESS_POINT(1u),
    DITTOFFI_CONNECTION_TYPE_P2_P_WI_FI(2u),
    DITTOFFI_CONNECTION_TYPE_WEB_SOCKET(3u),
    ;

    public companion object {
        @Deprecated(message = "Will be removed.", level = DeprecationLevel.WARNING,
                replaceWith = ReplaceWith(""))
        public fun byValue(`value`: UInt): dittoffi_connection_type = values().find { it.value == value }!!
    }

    public class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(size = sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reading a code outside 0..3, such as 7, makes byValue's find return null and its !!
         * throw, so the slot must hold a valid code.
         */
        public var value: dittoffi_connection_type
            get() = byValue(this.reinterpret<UIntVarOf<UInt>>().`value`)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().`value` = value.value
            }
    }
}
