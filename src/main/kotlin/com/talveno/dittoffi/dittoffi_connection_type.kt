/*
 * Maps the native connection-type codes, taken from the JVM binding constants, onto a Kotlin enum
 * and back. Raw UInt codes become enum cases through the companion lookups, and Var reads and
 * writes one of these codes in native memory.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVar
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class dittoffi_connection_type(override val value: UInt): CEnum {
    Bluetooth(com.talveno.dittoffi.jvm.dittoffi_connection_type.DITTOFFI_CONNECTION_TYPE_BLUETOOTH.value),
    AccessPoint(com.talveno.dittoffi.jvm.dittoffi_connection_type.DITTOFFI_CONNECTION_TYPE_ACCESS_POINT.value),
    P2PWiFi(com.talveno.dittoffi.jvm.dittoffi_connection_type.DITTOFFI_CONNECTION_TYPE_P2_P_WI_FI.value),
    WebSocket(com.talveno.dittoffi.jvm.dittoffi_connection_type.DITTOFFI_CONNECTION_TYPE_WEB_SOCKET.value),
    ;

    companion object {
        /**
         * Scans the entries in order and returns the first whose code equals the argument, or null
         * when none of the four cases matches.
         */
        fun fromOrNull(value: UInt): dittoffi_connection_type? {
            return entries.firstOrNull {
                it.value == value
            }
        }

        /**
         * Unknown codes throw IllegalArgumentException naming the value instead of returning null.
         */
        fun fromOrError(value: UInt): dittoffi_connection_type {
            return fromOrNull(value) ?: throw IllegalArgumentException("Enum 'dittoffi_connection_type' does not have a case with value: $value")
        }

        @Deprecated(
            message = "Will be removed.",
            replaceWith = ReplaceWith("fromOrError", imports = [])
        )
        fun byValue(value: UInt): dittoffi_connection_type {
            return fromOrError(value)
        }
    }

    class Var(rawPtr: NativePtr): CEnumVar(rawPtr) {
        /**
         * Sizes the variable as one UInt, which matches the reinterpret calls in the accessors.
         */
        companion object : CPrimitiveVar.Type(sizeOf<UIntVar>().toInt())

        /**
         * Reading a stored code that matches no case throws through fromOrError, while writing
         * stores the case's raw UInt.
         */
        var value: dittoffi_connection_type
            get() = fromOrError(reinterpret<UIntVar>().value)
            set(value) { reinterpret<UIntVar>().value = value.value }
    }
}
