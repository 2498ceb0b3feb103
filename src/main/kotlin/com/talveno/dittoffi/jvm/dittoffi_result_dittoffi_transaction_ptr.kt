/*
 * Maps a native two-field result struct, an error pointer followed by a transaction pointer, onto
 * memory at a raw address, with layout chosen at runtime from BitnessHelper.currentArch. The
 * companion gives size and alignment, and the two properties read and write each pointer slot in
 * place through memberAt. Arch codes 0 and 3 use 8-byte slots and codes 1 and 2 use 4-byte slots,
 * so any other code throws IllegalStateException wherever a size or offset is computed.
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
public class dittoffi_result_dittoffi_transaction_ptr : CStructVar {
  @kotlin.Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", level =
      DeprecationLevel.WARNING)
  /**
   * Size is two pointer slots, 2 × 8 = 16 or 2 × 4 = 8. Alignment equals the slot width, so no
   * padding falls between the fields.
   */
  public companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch) {
        0.toUByte() -> 16
        1.toUByte() -> 8
        3.toUByte() -> 16
        2.toUByte() -> 8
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

  /**
   * The error slot sits at offset 0 for every arch code, so it needs no per-arch table.
   */
  public var error: CPointer<dittoffi_error>?
    get() {
      return memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value
    }
    set(value) {
      memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value = value
    }

  public var success: CPointer<dittoffi_transaction>?
    get() {
      // The offset of success is exactly one pointer slot past error. It has to agree with the
      // companion's size table, and the getter and setter repeat the same table, so a change to
      // one must be made to all three.
      return memberAt<CPointerVarOf<CPointer<dittoffi_transaction>>>(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw java.lang.IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          }).value
    }
    set(value) {
      memberAt<CPointerVarOf<CPointer<dittoffi_transaction>>>(when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw java.lang.IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          }).value = value
    }
}
