/*
 * Maps the native log-level constants exposed by jvm to Kotlin enum cases and back, and offers a
 * typed view of a log level held in native memory. Every lookup by raw value goes through
 * fromOrNull, which fromOrError and the deprecated byValue wrap. Var reads and writes the level as
 * an unsigned int and converts it through fromOrError, so reading an unknown raw value throws.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class CLogLevel(override val value: UInt) : CEnum {
    Error(jvm.C_LOG_LEVEL_ERROR.toUInt()),
    Warning(jvm.C_LOG_LEVEL_WARNING.toUInt()),
    Info(jvm.C_LOG_LEVEL_INFO.toUInt()),
    Debug(jvm.C_LOG_LEVEL_DEBUG.toUInt()),
    Verbose(jvm.C_LOG_LEVEL_VERBOSE.toUInt());

    companion object {
        @Deprecated(
            "Will be removed.",
            ReplaceWith("fromOrError"),
            DeprecationLevel.WARNING,
        )
        fun byValue(value: UInt): CLogLevel {
            return fromOrError(value)
        }

        public fun fromOrNull(value: UInt): CLogLevel? {
            // Linear scan over the five cases; if two constants shared a value, the earlier case
            // would win, and an unmatched value yields null.
            return entries.firstOrNull { it.value == value }
        }

        public fun fromOrError(value: UInt): CLogLevel {
            return fromOrNull(value) ?: throw IllegalArgumentException(
                "Enum 'CLogLevel' does not have a case with value: $value",
            )
        }
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        /**
         * The companion gives the slot size as that of a UInt variable, matching the
         * reinterpretation used by the property below.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
        public var value: CLogLevel
            get() = this.reinterpret<UIntVarOf<UInt>>().value.let { CLogLevel.fromOrError(it) }
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
