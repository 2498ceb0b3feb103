/*
 * Maps the unsigned integer codes of native BLE data types to Kotlin enum cases and back, and lets
 * native memory holding such a code be read and written as the enum through Var.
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

@Suppress("DEPRECATION_ERROR")
public enum class BleDataType(override val `value`: UInt) : CEnum {
    Announce(jvm.BLE_DATA_TYPE_ANNOUNCE.toUInt()),
    MeshData(jvm.BLE_DATA_TYPE_MESH_DATA.toUInt()),
    Control(jvm.BLE_DATA_TYPE_CONTROL.toUInt()),
    ;

    public companion object {
        @Deprecated("Will be removed.", ReplaceWith("fromOrError", imports = []), DeprecationLevel.WARNING)
        public fun byValue(`value`: UInt): BleDataType = fromOrError(value)

        /**
         * Scans the entries in declaration order, so the first case with an equal code wins, and
         * returns null when none matches.
         */
        public fun fromOrNull(`value`: UInt): BleDataType? = entries.firstOrNull { it.value == value }

        /**
         * Unknown codes raise IllegalArgumentException naming the value.
         */
        public fun fromOrError(`value`: UInt): BleDataType = fromOrNull(value) ?:
            throw IllegalArgumentException("Enum 'BleDataType' does not have a case with value: $value")
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        /**
         * Each native slot is sized as one UInt.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reading throws if the stored code matches no case; writing stores the case's code.
         */
        public var `value`: BleDataType
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().`value`)
            set(`value`) { this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.value }
    }
}
