/*
 * Mirrors a four-valued native unsigned enumeration of connection states as Kotlin constants,
 * numbered from 0x0u for offline to 0x3u for going offline. Var views native memory at a pointer
 * as an unsigned int. Reading converts the stored number through byValue, and writing stores the
 * constant's number unchanged.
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

public enum class OnlineState(
    override val `value`: UInt,
) : CEnum {
    ONLINE_STATE_OFFLINE(0x0u),
    ONLINE_STATE_ONLINE(0x1u),
    ONLINE_STATE_GOING_ONLINE(0x2u),
    ONLINE_STATE_GOING_OFFLINE(0x3u),
    ;

    public companion object {
        @Deprecated(
            message = "Will be removed.",
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith(expression = ""),
        )
        public fun byValue(`value`: UInt): OnlineState =
            OnlineState.values().firstOrNull() { it.value == `value` }!!
    }

    public class Var(
        rawPtr: NativePtr,
    ) : CEnumVar(rawPtr) {
        /**
         * A stored number outside 0x0u to 0x3u, such as 0x4u, makes this getter throw rather than
         * return a state.
         */
        public var `value`: OnlineState
            get() = OnlineState.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }

        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
