/*
 * Converts transport config mode codes held as UInt to one of two enum cases and back. The lookup,
 * the throwing and nullable variants, and the pointer-backed Var wrapper work the same way as in
 * TransportCondition.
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
 * Both values come from the com.talveno.dittoffi.jvm constants, not from declaration order.
 */
enum class TransportConfigMode (override val value: UInt) : CEnum {
    PlatformDependent(com.talveno.dittoffi.jvm.TransportConfigMode.TRANSPORT_CONFIG_MODE_PLATFORM_DEPENDENT.value),
    PlatformIndependent(com.talveno.dittoffi.jvm.TransportConfigMode.TRANSPORT_CONFIG_MODE_PLATFORM_INDEPENDENT.value);

    companion object {
        @Deprecated("Will be removed.", ReplaceWith("fromOrError"), DeprecationLevel.WARNING)
        fun byValue(value: UInt) = fromOrError(value)

        /**
         * Returns null for any code other than the two listed, so no third native value slips
         * through as a default.
         */
        fun fromOrNull(value: UInt): TransportConfigMode? = entries.firstOrNull { it.value == value }

        fun fromOrError(value: UInt): TransportConfigMode = fromOrNull(value) ?: throw IllegalArgumentException("Enum 'TransportConfigMode' does not have a case with value: ${value}")
    }

    class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reading memory that holds neither code throws IllegalArgumentException through
         * fromOrError; writing stores the case's numeric value.
         */
        var value: TransportConfigMode
            get() = TransportConfigMode.fromOrError(reinterpret<UIntVarOf<UInt>>().value)
            set(value) { reinterpret<UIntVarOf<UInt>>().value = value.value }
    }
}
