/*
 * Maps native unsigned-int transport status codes 0u through 12u onto Kotlin constants, from
 * UNKNOWN to TEMPORARILY_UNAVAILABLE. The nested Var reads and writes one such code in native
 * memory. A read converts the code through byValue, and a write stores the constant's value, so a
 * code outside the range fails only when it is read.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVar
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

enum class TransportCondition(override val value: UInt) : CEnum {
    TRANSPORT_CONDITION_UNKNOWN(0u),
    TRANSPORT_CONDITION_OK(1u),
    TRANSPORT_CONDITION_GENERIC_FAILURE(2u),
    TRANSPORT_CONDITION_APP_IN_BACKGROUND(3u),
    TRANSPORT_CONDITION_MDNS_FAILURE(4u),
    TRANSPORT_CONDITION_TCP_LISTEN_FAILURE(5u),
    TRANSPORT_CONDITION_NO_BLE_CENTRAL_PERMISSION(6u),
    TRANSPORT_CONDITION_NO_BLE_PERIPHERAL_PERMISSION(7u),
    TRANSPORT_CONDITION_CANNOT_ESTABLISH_CONNECTION(8u),
    TRANSPORT_CONDITION_BLE_DISABLED(9u),
    TRANSPORT_CONDITION_NO_BLE_HARDWARE(10u),
    TRANSPORT_CONDITION_WIFI_DISABLED(11u),
    TRANSPORT_CONDITION_TEMPORARILY_UNAVAILABLE(12u);
    
    /**
     * Sized as one UIntVar, and the same address is reinterpreted as UIntVar so the enum can be
     * read and written as a plain unsigned int.
     */
    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CPrimitiveVar.Type(sizeOf<UIntVar>().toInt())
        
        /**
         * Example: a slot holding 4u reads as TRANSPORT_CONDITION_MDNS_FAILURE, and assigning
         * TRANSPORT_CONDITION_WIFI_DISABLED stores 11u.
         */
        var value: TransportCondition
            get() = byValue(this.reinterpret<UIntVar>().value)
            set(value) {
                this.reinterpret<UIntVar>().value = value.value
            }
    }
    
    companion object {
        /**
         * Scans values() in declaration order; a code with no constant, such as 13u, makes the !!
         * throw NullPointerException.
         */
        @Deprecated(message = "Will be removed.", replaceWith = ReplaceWith(expression = "", imports = []), level = DeprecationLevel.WARNING)
        fun byValue(value: UInt): TransportCondition = TransportCondition.values().find { it.value == value }!!
    }
}
