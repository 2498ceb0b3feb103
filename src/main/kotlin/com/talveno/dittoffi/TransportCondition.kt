/*
 * Converts transport-condition codes held as UInt to Kotlin enum cases and back. A companion
 * lookup finds the case for a code, and the nested Var wrapper does the same conversion on a UInt
 * stored at a raw pointer. The byValue, fromOrNull and fromOrError lookups all match on the stored
 * code, never on the ordinal. An unknown code gives null from fromOrNull, while fromOrError and
 * byValue throw.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

/**
 * Each case takes its number from the matching com.talveno.dittoffi.jvm constant, so the values
 * follow that side and not the declaration order or ordinal.
 */
enum class TransportCondition (override val value: UInt) : CEnum {
    Unknown(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_UNKNOWN.value),
    Ok(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_OK.value),
    GenericFailure(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_GENERIC_FAILURE.value),
    AppInBackground(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_APP_IN_BACKGROUND.value),
    MdnsFailure(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_MDNS_FAILURE.value),
    TcpListenFailure(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_TCP_LISTEN_FAILURE.value),
    NoBleCentralPermission(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_NO_BLE_CENTRAL_PERMISSION.value),
    NoBlePeripheralPermission(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_NO_BLE_PERIPHERAL_PERMISSION.value),
    CannotEstablishConnection(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_CANNOT_ESTABLISH_CONNECTION.value),
    BleDisabled(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_BLE_DISABLED.value),
    NoBleHardware(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_NO_BLE_HARDWARE.value),
    WifiDisabled(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_WIFI_DISABLED.value),
    TemporarilyUnavailable(com.talveno.dittoffi.jvm.TransportCondition.TRANSPORT_CONDITION_TEMPORARILY_UNAVAILABLE.value);

    companion object {
        @Deprecated("Will be removed.", ReplaceWith("fromOrError"), DeprecationLevel.WARNING)
        fun byValue(value: UInt) = fromOrError(value)

        /**
         * Scans every case in declaration order, so if two constants ever shared a code the
         * earlier case would win; a code with no case, such as an unlisted one, yields null.
         */
        fun fromOrNull(value: UInt): TransportCondition? = entries.firstOrNull { it.value == value }

        /**
         * Throws IllegalArgumentException with the code in the message; callers that must tolerate
         * unlisted codes should use fromOrNull instead.
         */
        fun fromOrError(value: UInt): TransportCondition = fromOrNull(value) ?: throw IllegalArgumentException("Enum 'TransportCondition' does not have a case with value: ${value}")
    }

    class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        /**
         * Declares the storage size as that of one UInt, matching the width that the value
         * accessor reinterprets.
         */
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * The getter goes through fromOrError, so memory holding an unlisted code makes a read
         * throw; the setter stores the case's code, not its ordinal.
         */
        var value: TransportCondition
            get() = TransportCondition.fromOrError(reinterpret<UIntVarOf<UInt>>().value)
            set(value) { reinterpret<UIntVarOf<UInt>>().value = value.value }
    }
}
