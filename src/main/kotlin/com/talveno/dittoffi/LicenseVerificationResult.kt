/*
 * Maps the integer codes of a native license verification result onto a Kotlin enum and back, and
 * wraps native memory holding such a code. Each case takes its code from a constant in jvm.
 * fromOrNull finds the matching case, and fromOrError and byValue build on it. Var reads and
 * writes the code as an Int in place.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.sizeOf

enum class LicenseVerificationResult(override val value: Int) : CEnum {
    LicenseOk(jvm.LICENSE_VERIFICATION_RESULT_LICENSE_OK),
    VerificationFailed(jvm.LICENSE_VERIFICATION_RESULT_VERIFICATION_FAILED),
    LicenseExpired(jvm.LICENSE_VERIFICATION_RESULT_LICENSE_EXPIRED),
    UnsupportedFutureVersion(jvm.LICENSE_VERIFICATION_RESULT_UNSUPPORTED_FUTURE_VERSION),
    ;

    companion object {
        @Deprecated(
            "Will be removed.",
            ReplaceWith("fromOrError"),
            )
        fun byValue(value: Int) = fromOrError(value)

        /**
         * Linear search over entries that returns the first case whose code matches, or null when
         * none does.
         */
        fun fromOrNull(value: Int): LicenseVerificationResult? = entries.firstOrNull { it.value == value }

        /**
         * Unknown codes raise IllegalArgumentException naming the value, so callers cannot get a
         * silent default.
         */
        fun fromOrError(value: Int): LicenseVerificationResult =
            fromOrNull(value) ?: throw IllegalArgumentException("Enum 'LicenseVerificationResult' does not have a case with value: $value")
    }

    class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        /**
         * Gives Var the size of one Int, matching how the code is stored natively.
         */
        companion object : CPrimitiveVar.Type(sizeOf<IntVarOf<Int>>().toInt())

        /**
         * A read converts through fromOrError, so memory holding an unknown code throws; a write
         * stores the case's code.
         */
        var value: LicenseVerificationResult
            get() = fromOrError(this.reinterpret<IntVarOf<Int>>().value)
            set(value) {
                this.reinterpret<IntVarOf<Int>>().value = value.value
            }
    }
}
