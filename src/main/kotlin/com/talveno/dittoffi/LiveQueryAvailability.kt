/*
 * Maps the unsigned codes of a native live query availability setting onto a Kotlin enum and back,
 * and wraps native memory holding such a code. Cases take their codes from the jvm enum's values.
 * fromOrNull searches entries, and fromOrError and byValue build on it. Var reads and writes the
 * code as a UInt.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class LiveQueryAvailability(override val value: UInt) : CEnum {
    Always(com.talveno.dittoffi.jvm.LiveQueryAvailability.LIVE_QUERY_AVAILABILITY_ALWAYS.value),
    WhenSignalled(com.talveno.dittoffi.jvm.LiveQueryAvailability.LIVE_QUERY_AVAILABILITY_WHEN_SIGNALLED.value),
    ;

    companion object {
        @Deprecated(
            "Will be removed.",
            ReplaceWith("fromOrError"),
            )
        fun byValue(value: UInt) = fromOrError(value)

        /**
         * Returns the first case with a matching code, or null for any other value.
         */
        fun fromOrNull(value: UInt): LiveQueryAvailability? = entries.firstOrNull { it.value == value }

        fun fromOrError(value: UInt): LiveQueryAvailability =
            fromOrNull(value) ?: throw IllegalArgumentException("Enum 'LiveQueryAvailability' does not have a case with value: $value")
    }

    class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        /**
         * Gives Var the size of one UInt, so reads and writes cover exactly the stored code.
         */
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * A read throws IllegalArgumentException through fromOrError if memory holds an unknown
         * code.
         */
        var value: LiveQueryAvailability
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
