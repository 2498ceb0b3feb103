/*
 * Mirrors a native error-code enumeration as a Kotlin enum in which each constant carries its
 * numeric code. It also lets native memory holding such a code be read and written as an enum
 * value. The nested Var reads the raw unsigned int at its pointer and maps it back through
 * byValue. It writes a constant by storing that constant's code.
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

/**
 * Codes run from 0u to 42u with no gaps or repeats, so each number maps to exactly one constant. A
 * new constant needs an unused number, because byValue returns the first match in declaration
 * order.
 */
enum class dittoffi_error_code(override val value: UInt) : CEnum {
  DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_TOKEN_EXPIRED(0u),
  DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_TOKEN_INVALID(1u),
  DITTOFFI_ERROR_CODE_ACTIVATION_LICENSE_UNSUPPORTED_FUTURE_VERSION(2u),
  DITTOFFI_ERROR_CODE_ACTIVATION_NOT_ACTIVATED(3u),
  DITTOFFI_ERROR_CODE_ACTIVATION_UNNECESSARY(4u),
  DITTOFFI_ERROR_CODE_AUTHENTICATION_EXPIRATION_HANDLER_MISSING(5u),
  DITTOFFI_ERROR_CODE_BASE64_INVALID(6u),
  DITTOFFI_ERROR_CODE_CBOR_INVALID(7u),
  DITTOFFI_ERROR_CODE_CBOR_UNSUPPORTED(8u),
  DITTOFFI_ERROR_CODE_CRDT(9u),
  DITTOFFI_ERROR_CODE_DIFFER_IDENTITY_KEY_PATH_INVALID(10u),
  DITTOFFI_ERROR_CODE_DQL_EVALUATION_ERROR(11u),
  DITTOFFI_ERROR_CODE_DQL_INVALID_QUERY_ARGS(12u),
  DITTOFFI_ERROR_CODE_DQL_QUERY_COMPILATION(13u),
  DITTOFFI_ERROR_CODE_DQL_UNSUPPORTED(14u),
  DITTOFFI_ERROR_CODE_ENCRYPTION_EXTRANEOUS_PASSPHRASE_GIVEN(15u),
  DITTOFFI_ERROR_CODE_ENCRYPTION_PASSPHRASE_INVALID(16u),
  DITTOFFI_ERROR_CODE_ENCRYPTION_PASSPHRASE_NOT_GIVEN(17u),
  DITTOFFI_ERROR_CODE_JS_FLOATING_STORE_OPERATION(18u),
  DITTOFFI_ERROR_CODE_IO_ALREADY_EXISTS(19u),
  DITTOFFI_ERROR_CODE_IO_NOT_FOUND(20u),
  DITTOFFI_ERROR_CODE_IO_OPERATION_FAILED(21u),
  DITTOFFI_ERROR_CODE_IO_PERMISSION_DENIED(22u),
  DITTOFFI_ERROR_CODE_LOCKED_DITTO_WORKING_DIRECTORY(23u),
  DITTOFFI_ERROR_CODE_PARAMETER_QUERY(24u),
  DITTOFFI_ERROR_CODE_STORE_DATABASE(25u),
  DITTOFFI_ERROR_CODE_STORE_DOCUMENT_ID(26u),
  DITTOFFI_ERROR_CODE_STORE_DOCUMENT_NOT_FOUND(27u),
  DITTOFFI_ERROR_CODE_STORE_QUERY(28u),
  DITTOFFI_ERROR_CODE_STORE_TRANSACTION_READ_ONLY(29u),
  DITTOFFI_ERROR_CODE_TRANSPORT(30u),
  DITTOFFI_ERROR_CODE_UNSUPPORTED(31u),
  DITTOFFI_ERROR_CODE_VALIDATION_DEPTH_LIMIT_EXCEEDED(32u),
  DITTOFFI_ERROR_CODE_VALIDATION_INVALID_CBOR(33u),
  DITTOFFI_ERROR_CODE_VALIDATION_INVALID_JSON(34u),
  DITTOFFI_ERROR_CODE_VALIDATION_INVALID_TRANSPORT_CONFIG(35u),
  DITTOFFI_ERROR_CODE_VALIDATION_INVALID_DITTO_CONFIG(36u),
  DITTOFFI_ERROR_CODE_VALIDATION_NOT_A_MAP(37u),
  DITTOFFI_ERROR_CODE_VALIDATION_SIZE_LIMIT_EXCEEDED(38u),
  DITTOFFI_ERROR_CODE_UNKNOWN(39u),
  DITTOFFI_ERROR_CODE_INTERNAL(40u),
  DITTOFFI_ERROR_CODE_AUTHENTICATION_LOGIN_CREDENTIALS_REJECTED(41u),
  DITTOFFI_ERROR_CODE_AUTHENTICATION_LOGIN_RETRYABLE_OR_UNKNOWN(42u),
  ;

  companion object {
    @Deprecated("Will be removed.", replaceWith = ReplaceWith(expression = ""),
        level = DeprecationLevel.WARNING)
    /**
     * Scans values() in declaration order for the matching code, so byValue(27u) yields
     * DITTOFFI_ERROR_CODE_STORE_DOCUMENT_NOT_FOUND. A code outside 0u..42u, such as 43u, makes
     * find return null, and the !! then throws NullPointerException.
     */
    public fun byValue(`value`: UInt): dittoffi_error_code = values().find { it.value == value }!!
  }

  /**
   * Typed view of native memory at rawPtr that holds one error code as an unsigned int.
   */
  public class Var(
    rawPtr: NativePtr,
  ) : CEnumVar(rawPtr) {
    /**
     * Reading goes through byValue, so an unmatched number in memory throws rather than producing
     * a constant. Writing stores only the constant's numeric code.
     */
    public var `value`: dittoffi_error_code
      get() = byValue(reinterpret<UIntVarOf<UInt>>().`value`)
      set(`value`) {
        reinterpret<UIntVarOf<UInt>>().`value` = `value`.`value`
      }

    /**
     * Sizes the storage as one unsigned int, matching what the getter and setter reinterpret the
     * pointer as.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())
  }
}
