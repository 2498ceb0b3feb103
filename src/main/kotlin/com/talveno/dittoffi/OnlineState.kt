/*
 * Maps the four native online-state constants onto Kotlin cases, taking each raw unsigned value
 * from the matching binding constant so the two never drift apart. Var views native memory as one
 * unsigned 32-bit slot. Its getter converts the stored number into a case through fromOrError, and
 * its setter writes the case's raw value back. Every lookup funnels through fromOrNull, and the
 * other two lookups either throw or delegate when nothing matches.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

public enum class OnlineState(
    override val value: UInt
) : CEnum {
    Offline(com.talveno.dittoffi.jvm.OnlineState.ONLINE_STATE_OFFLINE.value),
    Online(com.talveno.dittoffi.jvm.OnlineState.ONLINE_STATE_ONLINE.value),
    GoingOnline(com.talveno.dittoffi.jvm.OnlineState.ONLINE_STATE_GOING_ONLINE.value),
    GoingOffline(com.talveno.dittoffi.jvm.OnlineState.ONLINE_STATE_GOING_OFFLINE.value),
    ;

    public class Var(
        rawPtr: Long
    ) : CEnumVar(rawPtr) {
        public var value: com.talveno.dittoffi.OnlineState
            get() {
                // Reads the native storage as an unsigned 32-bit value
                val uintVar = this.reinterpret<UIntVarOf<UInt>>()
                // Throws IllegalArgumentException when native memory holds a number that matches
                // none of the four cases.
                val returnExpr = com.talveno.dittoffi.OnlineState.fromOrError(uintVar.value)
                return returnExpr
            }
            set(value) {
                val uintVar = this.reinterpret<UIntVarOf<UInt>>()
                uintVar.value = value.value
            }

        /**
         * Sizes each Var to exactly one unsigned 32-bit value, matching the reinterpretation done
         * in both accessors.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }

    public companion object {
        @Deprecated("Will be removed.", ReplaceWith("fromOrError"), DeprecationLevel.WARNING)
        public fun byValue(value: UInt): com.talveno.dittoffi.OnlineState {
            val returnExpr = fromOrError(value)
            return returnExpr
        }

        public fun fromOrNull(value: UInt): com.talveno.dittoffi.OnlineState? {
            // Linear scan over the cases that returns null for an unknown value. With distinct
            // constants at most one case can match.
            return entries.firstOrNull { it.value == value }
        }

        public fun fromOrError(value: UInt): com.talveno.dittoffi.OnlineState {
            val state = fromOrNull(value)
            val returnExpr = when {
                state == null -> run {
                    // For a value outside the four constants, the message names that raw number so
                    // the bad native value is visible.
                    throw IllegalArgumentException("Enum 'OnlineState' does not have a case with value: ${value}".toString())
                }

                else -> state
            }
            return returnExpr
        }
    }
}
