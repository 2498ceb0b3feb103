/*
 * Maps the native transaction completion codes to Kotlin cases, turns raw unsigned values back
 * into cases, and reads or writes a native enum slot through Var. Each case's code comes from the
 * JVM binding enum. Lookups go through fromOrNull, and the deprecated byValue and Var's getter use
 * the strict fromOrError.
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

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UInt

public enum class dittoffi_transaction_completion_action(override val value: UInt) : CEnum {
    /**
     * Cases hold the code from the JVM binding enum, not their Kotlin ordinal.
     */
    Commit(com.talveno.dittoffi.jvm.dittoffi_transaction_completion_action.DITTOFFI_TRANSACTION_COMPLETION_ACTION_COMMIT.value),
    Rollback(com.talveno.dittoffi.jvm.dittoffi_transaction_completion_action.DITTOFFI_TRANSACTION_COMPLETION_ACTION_ROLLBACK.value)
;
    companion object {
        @Deprecated(level = DeprecationLevel.WARNING, message = "Will be removed.", replaceWith = ReplaceWith(expression = "fromOrError"))
        public fun byValue(value: UInt): dittoffi_transaction_completion_action = fromOrError(value)

        /**
         * Scans entries in declaration order, so an unmatched value gives null.
         */
        public fun fromOrNull(value: UInt): dittoffi_transaction_completion_action? =
            entries.firstOrNull { it.value == value }

        /**
         * An unmatched value throws IllegalArgumentException naming the value.
         */
        public fun fromOrError(value: UInt): dittoffi_transaction_completion_action =
            fromOrNull(value)
                ?: throw IllegalArgumentException("Enum 'dittoffi_transaction_completion_action' does not have a case with value: $value")
    }

    public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        // The enum is stored natively as an unsigned 32-bit integer.
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt()) {
        }

        /**
         * The getter reads the slot as a UInt and throws on an unmatched code. The setter writes
         * the case's code.
         */
        public var value: dittoffi_transaction_completion_action
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
