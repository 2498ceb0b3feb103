/*
 * Mirrors a native two-value enum: each constant carries its raw UInt, Var reads and writes that
 * UInt at a native pointer, and byValue maps a raw UInt back to its constant.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.NativePointer
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

enum class HistoryTracking(override val value: UInt): CEnum {
    HISTORY_TRACKING_ENABLED(0U),
    HISTORY_TRACKING_DISABLED(1U),
    ;

    class Var(rawPtr: NativePointer): CEnumVar(rawPtr) {
        
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        companion object: Type(size = sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reading a stored value other than 0U or 1U throws, since byValue asserts with !! that
         * its search found a match.
         */
        var value: HistoryTracking
            get() = HistoryTracking.byValue(reinterpret<UIntVarOf<UInt>>().value)
            set(value) { reinterpret<UIntVarOf<UInt>>().value = value.value }
    }

    companion object {
        @Deprecated("Will be removed.", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(""))
        fun byValue(value: UInt): HistoryTracking = values().find { it.value == value }!!
    }
}
