/*
 * Mirrors a native unsigned enum of condition sources as Kotlin entries. Var reads and writes one
 * such value in native memory as a UInt.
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

enum class ConditionSource(override val value: UInt) : CEnum {
    CONDITION_SOURCE_BLUETOOTH(0u.toUInt()),
    CONDITION_SOURCE_TCP(1u.toUInt()),
    CONDITION_SOURCE_AWDL(2u.toUInt()),
    CONDITION_SOURCE_MDNS(3u.toUInt()),
    CONDITION_SOURCE_WIFI_AWARE(4u.toUInt()),
    ;

    companion object {
        @Deprecated("Will be removed.")
        fun byValue(value: UInt): ConditionSource {
            return ConditionSource.values().firstOrNull { it.value == value }!!
        }
    }

    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        var value: ConditionSource
        get() = ConditionSource.byValue(reinterpret<UIntVarOf<UInt>>().value)
        set(value) { this.reinterpret<UIntVarOf<UInt>>().value = value.value }

        @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
