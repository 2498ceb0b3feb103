/*
 * Maps the native send-status constants from the jvm binding onto a Kotlin enum and back. Callers
 * turn a raw UInt into a case with fromOrNull, which returns null when nothing matches, or with
 * fromOrError, which throws instead. Var reads and writes the same UInt through a native pointer
 * and converts it on each access.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class SendStatus(override val value: UInt): CEnum {
    /**
    Status could not be determined
    */
    Unknown(jvm.SEND_STATUS_UNKNOWN.toUInt()),
    Pending(jvm.SEND_STATUS_PENDING.toUInt()),
    /**
    The result peers were fully received and acknowledged by the target peer
    */
    Sent(jvm.SEND_STATUS_SENT.toUInt()),
    /**
    The result peers were not fully received, and will never be received by
    the target peer
    */
    Failed(jvm.SEND_STATUS_FAILED.toUInt()),
    Cancelled(jvm.SEND_STATUS_CANCELLED.toUInt()),
    ;

    public companion object {
        @Deprecated("Will be removed.", replaceWith = ReplaceWith("fromOrError"), level = DeprecationLevel.WARNING)
        public fun byValue(value: UInt): SendStatus = fromOrError(value)
        /**
         * Scans entries in declaration order and returns the first case whose value matches, so if
         * two constants shared a number, the earlier case would win.
         */
        public fun fromOrNull(value: UInt): SendStatus? = SendStatus.entries.firstOrNull { it.value == value }
        public fun fromOrError(value: UInt): SendStatus = fromOrNull(value) ?: throw IllegalArgumentException("Enum 'SendStatus' does not have a case with value: $value")
    }

    public class Var(rawPtr: Long): CEnumVar(rawPtr) {

        /**
         * The slot is sized for one unsigned int, so it holds the raw UInt and not an enum object.
         */
        public companion object: CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * The getter throws IllegalArgumentException when memory holds a number that matches no
         * case.
         */
        public var value: SendStatus
            get() = fromOrError(reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
