/*
 * Mirrors a two-valued native unsigned enumeration as a Kotlin enum, so each constant carries the
 * raw number stored in native memory. The companion maps a raw number back to its constant. The
 * nested Var reads and writes one such number through a native pointer, and uses that lookup when
 * reading.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

/**
 * Describes scenarios for which a query is available
 */
public enum class LiveQueryAvailability(
    override val `value`: UInt,
) : CEnum {
    LIVE_QUERY_AVAILABILITY_ALWAYS(0x0u),
    LIVE_QUERY_AVAILABILITY_WHEN_SIGNALLED(0x1u),
    ;

    public companion object {
        @Deprecated(
            message = "Will be removed.",
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith(expression = ""),
        )
        /**
         * Scans the constants in declaration order and throws NullPointerException when no
         * constant has the given number, for example 0x2u.
         */
        public fun byValue(`value`: UInt): LiveQueryAvailability =
            LiveQueryAvailability.values().firstOrNull() { it.value == `value` }!!
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        public var `value`: LiveQueryAvailability
            get() = LiveQueryAvailability.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }

        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
