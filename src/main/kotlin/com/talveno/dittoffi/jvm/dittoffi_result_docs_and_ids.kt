/*
 * Describes a native result struct that starts with an error pointer like the transaction result,
 * but whose success field is an embedded docs_and_ids struct rather than a pointer. Size and
 * alignment depend on BitnessHelper.currentArch: codes 0 and 3 give 56 bytes aligned to 8, and
 * codes 1 and 2 give 28 aligned to 4. Unknown codes throw IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel

@CNaturalStruct("error", "success")
public class dittoffi_result_docs_and_ids : CStructVar {
  @kotlin.Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", level =
      DeprecationLevel.WARNING)
  public companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch) {
        /**
         * Subtracting the error slot leaves 56 − 8 = 48 or 28 − 4 = 24 bytes from the success
         * offset to the end of the struct.
         */
        0.toUByte() -> 56
        1.toUByte() -> 28
        3.toUByte() -> 56
        2.toUByte() -> 28
        else -> throw java.lang.IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
      },
    align = when (BitnessHelper.currentArch) {
        0.toUByte() -> 8
        1.toUByte() -> 4
        3.toUByte() -> 8
        2.toUByte() -> 4
        else -> throw java.lang.IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
      }
  )

  public constructor(rawPtr: NativePtr) : super(rawPtr)

  public var error: CPointer<dittoffi_error>?
    get() {
      return memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value
    }
    set(value) {
      memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value = value
    }

  /**
   * There is no setter. memberAt places the docs_and_ids at offset 8 or 4, matching the width of
   * the error pointer ahead of it.
   */
  public val success: docs_and_ids
    get() {
      return memberAt(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw java.lang.IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          })
    }
}
