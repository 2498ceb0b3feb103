/*
 * Reads and writes a native result struct at a raw address: a nullable error pointer at offset 0,
 * then a boolean success flag. Offsets, size and alignment are chosen from
 * BitnessHelper.currentArch.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["error", "success"])
public class dittoffi_result_bool(
  rawPtr: Long,
) : CStructVar(rawPtr) {
  /**
   * The error pointer is at offset 0 on every architecture, so it needs no per-architecture
   * switch.
   */
  public var error: CPointer<dittoffi_error>?
    @JvmName("getError")
    get() = this.memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value

    @JvmName("setError")
    set(`value`) {
      this.memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value
    }

  public var success: Boolean
    @JvmName("getSuccess")
    get() = this.memberAt<BooleanVarOf<Boolean>>(
        when(BitnessHelper.currentArch) {
      0.toUByte()->8L
      1.toUByte()->4L
      3.toUByte()->8L
      2.toUByte()->4L
      else->throw IllegalStateException("Unsupported architecture "+BitnessHelper.currentArch+"!")
    }).value

    @JvmName("setSuccess")
    set(`value`) {
      // These offsets must match the getter's, so writes land where reads look.
      this.memberAt<BooleanVarOf<Boolean>>(
          when(BitnessHelper.currentArch) {
        0.toUByte()->8L
        1.toUByte()->4L
        3.toUByte()->8L
        2.toUByte()->4L
        else->throw IllegalStateException("Unsupported architecture "+BitnessHelper.currentArch+"!")
      }).value = value
    }

  // Struct layout per ABI: 0 = arm64-v8a, 1 = armeabi-v7a, 3 = x86_64, 2 = x86
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  public companion object : CStructVar.Type(size = 
      when(BitnessHelper.currentArch) {
    0.toUByte()->16L
    1.toUByte()->8L
    3.toUByte()->16L
    2.toUByte()->8L
    else->throw IllegalStateException("Unsupported architecture "+BitnessHelper.currentArch+"!")
  }
  ,
      align = 
      when(BitnessHelper.currentArch) {
    0.toUByte()->8
    1.toUByte()->4
    3.toUByte()->8
    2.toUByte()->4
    else->throw IllegalStateException("Unsupported architecture "+BitnessHelper.currentArch+"!")
  }
  )
}
