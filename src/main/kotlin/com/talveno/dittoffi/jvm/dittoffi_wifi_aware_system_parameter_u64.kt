/*
 * Gives each native parameter selector a Kotlin constant carrying its C integer value, and lets
 * native memory holding one be read or written as that enum. The Var accessor reinterprets its
 * memory as an unsigned 32-bit integer. Reads map the stored number back to a constant through
 * byValue, and writes store the constant's number.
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

public enum class dittoffi_wifi_aware_system_parameter_u64(override val value: UInt) : CEnum {
    DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_MAX_ERROR_COUNT(0u),
    DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_RECENT_ERROR_DURATION_MS(1u),
    DITTOFFI_WIFI_AWARE_SYSTEM_PARAMETER_U64_BACKGROUND_MODE(2u);

    public companion object {
        /**
         * byValue searches values() one by one for a matching number; an unknown number such as 3u
         * makes find return null, so the !! throws.
         */
        @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.", replaceWith = ReplaceWith(expression = ""))
        public fun byValue(value: UInt): dittoffi_wifi_aware_system_parameter_u64 =
            values().find { it.value == value }!!
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        /**
         * Size is taken from the unsigned 32-bit integer type, so a Var spans 4 bytes.
         */
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        // The enum is stored natively as an unsigned 32-bit integer.
        public var value: dittoffi_wifi_aware_system_parameter_u64
            get() = byValue(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                // Only the raw number is written, so BACKGROUND_MODE stores 2u.
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
