/*
 * Wraps native cancellation error codes in a Kotlin enum, and lets a raw native unsigned-int slot
 * be read and written as that enum.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class CancellationError(override val `value`: UInt) : CEnum {
    CancellationFailed(com.talveno.dittoffi.jvm.CancellationError.CANCELLATION_ERROR_CANCELLATION_FAILED.`value`),
    ;

    public class Var(
        rawPtr: Long,
    ) : CEnumVar(rawPtr) {
        /**
         * Reads the slot as a UInt and maps it to a case, so an unmatched code throws
         * IllegalArgumentException on read.
         */
        public var `value`: CancellationError
            get() = CancellationError.fromOrError(reinterpret<UIntVarOf<UInt>>().`value`)
            set(`value`) {
                reinterpret<UIntVarOf<UInt>>().`value` = `value`.`value`
            }

        /**
         * Sizes this variable type as one UInt, matching the slot the accessors reinterpret.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }

    public companion object {
        @Deprecated(message = "Will be removed.", replaceWith = ReplaceWith(expression = "fromOrError"))
        public fun byValue(`value`: UInt): CancellationError = fromOrError(`value`)

        /**
         * Linear search over the cases; an unmatched code yields null rather than throwing.
         */
        public fun fromOrNull(`value`: UInt): CancellationError? = entries.find { it.`value` == `value` }

        public fun fromOrError(`value`: UInt): CancellationError = fromOrNull(`value`) ?: throw
                IllegalArgumentException("Enum 'CancellationError' does not have a case with value: ${`value`}")
    }
}
