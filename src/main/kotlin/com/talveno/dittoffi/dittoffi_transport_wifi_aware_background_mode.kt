/*
 * Maps the native Wi-Fi Aware background mode codes to Kotlin cases, turns raw unsigned values
 * back into cases, and reads or writes a native enum slot through Var. Case codes come from the
 * jvm binding's constants, converted with toUInt(). The deprecated byValue and Var's getter both
 * go through the strict fromOrError, which builds on fromOrNull.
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

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class dittoffi_transport_wifi_aware_background_mode(override val value: UInt) : CEnum {
    /**
     * Each constant is converted with toUInt() so it compares with the raw UInt read from native
     * memory.
     */
    BestEffortOn(jvm.DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_BEST_EFFORT_ON.toUInt()),
    OffOnBatteryOnly(jvm.DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF_ON_BATTERY_ONLY.toUInt()),
    Off(jvm.DITTOFFI_TRANSPORT_WIFI_AWARE_BACKGROUND_MODE_OFF.toUInt())
;
    companion object {
        @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.", replaceWith = ReplaceWith(expression = "fromOrError"))
        public fun byValue(value: UInt): dittoffi_transport_wifi_aware_background_mode = fromOrError(value)

        /**
         * Linear scan of entries; unknown values give null instead of throwing.
         */
        public fun fromOrNull(value: UInt): dittoffi_transport_wifi_aware_background_mode? =
            entries.firstOrNull { it.value == value }

        /**
         * Throws IllegalArgumentException when fromOrNull finds no case.
         */
        public fun fromOrError(value: UInt): dittoffi_transport_wifi_aware_background_mode =
            fromOrNull(value)
                ?: throw IllegalArgumentException("Enum 'dittoffi_transport_wifi_aware_background_mode' does not have a case with value: $value")
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        // The enum is stored natively as an unsigned 32-bit integer.
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt()) {
        }

        /**
         * The getter decodes the stored UInt with fromOrError, so an unknown native code throws
         * here. The setter stores the case's code.
         */
        public var value: dittoffi_transport_wifi_aware_background_mode
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
