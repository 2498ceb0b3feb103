/*
 * Maps native connection-state numbers 0 to 3 onto Kotlin entries. Var reads and writes one such
 * state stored as a UInt in native memory.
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

enum class ConnectState(override val value: UInt) : CEnum {
    CONNECT_STATE_DISCONNECTED(0u.toUInt()),
    CONNECT_STATE_CONNECTED(1u.toUInt()),
    CONNECT_STATE_CONNECTING(2u.toUInt()),
    CONNECT_STATE_DISCONNECTING(3u.toUInt()),
    ;

    companion object {
        @Deprecated("Will be removed.")
        fun byValue(value: UInt): ConnectState {
            // Finds the entry whose value equals the argument. Any number above 3 finds none, and
            // !! throws NullPointerException.
            return values().firstOrNull { it.value == value }!!
        }
    }

    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        var value: ConnectState
        get() = byValue(reinterpret<UIntVarOf<UInt>>().value)
        set(value) { this.reinterpret<UIntVarOf<UInt>>().value = value.value }

        @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
