/*
 * Turns native error codes into enum cases and back, so a raw UInt status can be handled as a
 * named error such as Ok or DqlExecutionFailed. The companion offers a nullable lookup and a
 * throwing lookup built on it, and byValue is a deprecated alias for the throwing one. Var views a
 * UInt-sized native slot as this enum and converts the value on every read and write.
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

public enum class DittoErrorCode(public override val `value`: UInt) : CEnum {
  Ok(jvm.DITTO_ERROR_CODE_OK.toUInt()),

  Unknown(jvm.DITTO_ERROR_CODE_UNKNOWN.toUInt()),

  NotImplemented(jvm.DITTO_ERROR_CODE_NOT_IMPLEMENTED.toUInt()),

  Unreachable(jvm.DITTO_ERROR_CODE_UNREACHABLE.toUInt()),

  FailedToAcquireLockFile(jvm.DITTO_ERROR_CODE_FAILED_TO_ACQUIRE_LOCK_FILE.toUInt()),

  InvalidPassphrase(jvm.DITTO_ERROR_CODE_INVALID_PASSPHRASE.toUInt()),

  ExtraneousPassphraseGiven(jvm.DITTO_ERROR_CODE_EXTRANEOUS_PASSPHRASE_GIVEN.toUInt()),

  PassphraseNotGiven(jvm.DITTO_ERROR_CODE_PASSPHRASE_NOT_GIVEN.toUInt()),

  AlreadyEncrypted(jvm.DITTO_ERROR_CODE_ALREADY_ENCRYPTED.toUInt()),

  EncryptionFailed(jvm.DITTO_ERROR_CODE_ENCRYPTION_FAILED.toUInt()),

  CannotBeEncrypted(jvm.DITTO_ERROR_CODE_CANNOT_BE_ENCRYPTED.toUInt()),

  NotInitialized(jvm.DITTO_ERROR_CODE_NOT_INITIALIZED.toUInt()),

  SortFailed(jvm.DITTO_ERROR_CODE_SORT_FAILED.toUInt()),

  DqlFailedToCompileQuery(jvm.DITTO_ERROR_CODE_DQL_FAILED_TO_COMPILE_QUERY.toUInt()),

  DqlUnsupported(jvm.DITTO_ERROR_CODE_DQL_UNSUPPORTED.toUInt()),

  DqlExecutionFailed(jvm.DITTO_ERROR_CODE_DQL_EXECUTION_FAILED.toUInt()),

  ParameterQueryFailed(jvm.DITTO_ERROR_CODE_PARAMETER_QUERY_FAILED.toUInt());

  public companion object {
    @Deprecated(
        message = "Will be removed.",
        replaceWith = ReplaceWith(expression =
            "fromOrError"),
        level = DeprecationLevel.WARNING,
    )
    public fun byValue(value: UInt): DittoErrorCode = fromOrError(value)

    /**
     * Searches every case in declaration order and returns null, rather than throwing, for a code
     * that no case carries.
     */
    public fun fromOrNull(value: UInt): DittoErrorCode? = entries.firstOrNull {
        it.`value` == value
    }

    /**
     * Fails fast on an unknown code, and the message includes the offending number.
     */
    public fun fromOrError(value: UInt): DittoErrorCode = fromOrNull(value) ?:
        throw IllegalArgumentException("Enum 'DittoErrorCode' does not have a case with value: $value")
  }

  public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    /**
     * Gives the variable the size of a UInt, matching the width that the getter and setter
     * reinterpret the slot as.
     */
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    public var `value`: DittoErrorCode
      get() = DittoErrorCode.fromOrError(reinterpret<UIntVarOf<UInt>>().`value`)

      set(value) {
        // Stores the case's native code. Reading the slot back goes through fromOrError, which
        // returns the first case declared with that code.
        reinterpret<UIntVarOf<UInt>>().`value` = value.`value`
      }
  }
}
