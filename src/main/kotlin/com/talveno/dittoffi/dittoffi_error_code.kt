/*
 * Mirrors the native library's error codes as a Kotlin enum, with each constant taking its
 * unsigned number from the constant of the same meaning in the type of the same name in the jvm
 * subpackage. The companion turns a raw UInt back into a constant, either as null or as an
 * exception when no constant matches. The nested Var views a native unsigned-int slot through a
 * raw pointer and converts in both directions with those lookups, so reading a slot that holds an
 * unlisted number throws.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

/**
 * The value property is the CEnum contract, and it holds the number the native side uses, not the
 * Kotlin ordinal. All conversions in this file compare against it.
 */
public enum class dittoffi_error_code(
    override val `value`: UInt,
) : CEnum {
    /**
     * Each constant copies its number instead of hard-coding it, so the two sides cannot drift
     * apart. Reordering constants changes ordinals and which constant wins a duplicate lookup, but
     * it does not change these numbers.
     */
    ActivationLicenseTokenExpired(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_TOKEN_EXPIRED.value),
    ActivationLicenseTokenInvalid(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_TOKEN_INVALID.value),
    ActivationLicenseUnsupportedFutureVersion(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_UNSUPPORTED_FUTURE_VERSION.value),
    ActivationNotActivated(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ACTIVATION_NOT_ACTIVATED.value),
    ActivationUnnecessary(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ACTIVATION_UNNECESSARY.value),
    AuthenticationExpirationHandlerMissing(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_AUTHENTICATION_EXPIRATION_HANDLER_MISSING.value),
    Base64Invalid(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_BASE64_INVALID.value),
    CborInvalid(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_CBOR_INVALID.value),
    CborUnsupported(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_CBOR_UNSUPPORTED.value),
    Crdt(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_CRDT.value),
    DifferIdentityKeyPathInvalid(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_DIFFER_IDENTITY_KEY_PATH_INVALID.value),
    DqlEvaluationError(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_DQL_EVALUATION_ERROR.value),
    DqlInvalidQueryArgs(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_DQL_INVALID_QUERY_ARGS.value),
    DqlQueryCompilation(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_DQL_QUERY_COMPILATION.value),
    DqlUnsupported(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_DQL_UNSUPPORTED.value),
    EncryptionExtraneousPassphraseGiven(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ENCRYPTION_EXTRANEOUS_PASSPHRASE_GIVEN.value),
    EncryptionPassphraseInvalid(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ENCRYPTION_PASSPHRASE_INVALID.value),
    EncryptionPassphraseNotGiven(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_ENCRYPTION_PASSPHRASE_NOT_GIVEN.value),
    JsFloatingStoreOperation(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_JS_FLOATING_STORE_OPERATION.value),
    IoAlreadyExists(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_IO_ALREADY_EXISTS.value),
    IoNotFound(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_IO_NOT_FOUND.value),
    IoOperationFailed(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_IO_OPERATION_FAILED.value),
    IoPermissionDenied(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_IO_PERMISSION_DENIED.value),
    LockedDittoWorkingDirectory(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_LOCKED_DITTO_WORKING_DIRECTORY.value),
    ParameterQuery(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_PARAMETER_QUERY.value),
    StoreDatabase(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_STORE_DATABASE.value),
    StoreDocumentId(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_STORE_DOCUMENT_ID.value),
    StoreDocumentNotFound(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_STORE_DOCUMENT_NOT_FOUND.value),
    StoreQuery(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_STORE_QUERY.value),
    StoreTransactionReadOnly(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_STORE_TRANSACTION_READ_ONLY.value),
    Transport(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_TRANSPORT.value),
    Unsupported(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_UNSUPPORTED.value),
    ValidationDepthLimitExceeded(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_DEPTH_LIMIT_EXCEEDED.value),
    ValidationInvalidCbor(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_INVALID_CBOR.value),
    ValidationInvalidJson(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_INVALID_JSON.value),
    ValidationInvalidTransportConfig(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_INVALID_TRANSPORT_CONFIG.value),
    ValidationInvalidDittoConfig(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_INVALID_DITTO_CONFIG.value),
    ValidationNotAMap(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_NOT_A_MAP.value),
    ValidationSizeLimitExceeded(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_VALIDATION_SIZE_LIMIT_EXCEEDED.value),
    Unknown(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_UNKNOWN.value),
    Internal(value = com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_INTERNAL.value),
    AuthenticationLoginCredentialsRejected(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_AUTHENTICATION_LOGIN_CREDENTIALS_REJECTED.value),
    AuthenticationLoginRetryableOrUnknown(value =
            com.talveno.dittoffi.jvm.dittoffi_error_code.DITTOFFI_ERROR_CODE_AUTHENTICATION_LOGIN_RETRYABLE_OR_UNKNOWN.value);

    /**
     * The lookups scan all 43 constants in declaration order. They do not use a map, so each call
     * costs up to 43 comparisons.
     */
    public companion object {
        @Deprecated(
            message = "Will be removed.",
            replaceWith = ReplaceWith("fromOrError"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Delegates straight to fromOrError, so it throws in the same cases. Because the
         * deprecation level is WARNING, existing callers still compile.
         */
        public fun `byValue`(`value`: UInt): dittoffi_error_code = fromOrError(value)

        /**
         * Returns the first constant in declaration order whose value equals the argument. If two
         * constants ever shared a number, the later one could never be returned from a raw value.
         * A number carried by no constant gives null.
         */
        public fun fromOrNull(`value`: UInt): dittoffi_error_code? = entries.find { it.`value` == value}

        /**
         * Use this when an unlisted number must be treated as a failure. For example, a value
         * matching none of the constants throws IllegalArgumentException, and the message includes
         * that number.
         */
        public fun fromOrError(`value`: UInt): dittoffi_error_code = fromOrNull(value) ?:
                throw IllegalArgumentException("Enum 'dittoffi_error_code' does not have a case with value: $value")
    }

    /**
     * Wraps memory at rawPtr and keeps no copy, so every get and set goes straight to the native
     * slot.
     */
    public class Var(rawPtr: Long) : CEnumVar(rawPtr) {
        /**
         * The getter reads the slot as a UIntVarOf<UInt> and maps it with fromOrError. A slot
         * written by native code with a number missing from this enum therefore throws on read
         * instead of yielding a placeholder constant.
         */
        public var `value`: dittoffi_error_code
            get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)

            set(rawValue) {
                // Writing stores the constant's native number, not its ordinal. This direction
                // cannot fail, because every constant carries a value.
                this.reinterpret<UIntVarOf<UInt>>().value = rawValue.`value`
            }

        /**
         * Reports the byte size of a UIntVarOf<UInt> as this type's size. Memory sized for a Var
         * then matches the width that the getter and setter reinterpret, so reads and writes cover
         * exactly one UInt.
         */
        public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
    }
}
