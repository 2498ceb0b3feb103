/*
 * Maps the two history-tracking settings onto Kotlin enum cases, taking each raw unsigned value
 * from the jvm-side HistoryTracking enum. Lookup by raw value and the nested Var for native memory
 * work the same way as in FsComponent.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class HistoryTracking(override val value: UInt) : CEnum {
    Enabled(com.talveno.dittoffi.jvm.HistoryTracking.HISTORY_TRACKING_ENABLED.value),
    Disabled(com.talveno.dittoffi.jvm.HistoryTracking.HISTORY_TRACKING_DISABLED.value),
    ;

    companion object {
        @Deprecated("Will be removed.", replaceWith = ReplaceWith("fromOrError"))
        fun byValue(value: UInt): HistoryTracking = fromOrError(value)

        /**
         * Does a linear scan over the two cases, and any other value gives null.
         */
        fun fromOrNull(value: UInt): HistoryTracking? = entries.firstOrNull { it.value == value }
        /**
         * Wraps fromOrNull and throws IllegalArgumentException with the offending value in the
         * message when nothing matches.
         */
        fun fromOrError(value: UInt): HistoryTracking = requireNotNull(fromOrNull(value)) {
            "Enum 'HistoryTracking' does not have a case with value: $value"
        }
    }

    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * The getter calls the companion's fromOrError, so an unexpected value in native memory
         * throws instead of falling back to a default case.
         */
        var value: HistoryTracking
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
