/*
 * Lays a native two-member struct over a raw pointer: a boolean at offset 0, then an embedded
 * void_const_ptr_2_array_t. It uses the same per-architecture scheme as the other tuple types.
 * Size and alignment are 4-byte on 32-bit codes and 8-byte on 64-bit codes, and the second
 * member's offset follows that alignment. Unknown codes throw.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["_0", "_1"])
class Tuple2_bool_void_const_ptr_2_array(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      size = when (BitnessHelper.currentArch.toInt()) {
          /**
           * With 32-bit codes, 12 = 4 (bool plus padding) + 8 for the second member; with 64-bit
           * codes, 24 = 8 + 16.
           */
          2 -> 12
          3 -> 24
          0 -> 24
          1 -> 12
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }.toLong(), align = when (BitnessHelper.currentArch.toInt()) {
          2 -> 4
          3 -> 8
          0 -> 8
          1 -> 4
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }
  )
  /**
   * Both get and set act directly on the native byte at offset 0, with no cached copy.
   */
  var _0: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(0L).value
    set(value) {
      memberAt<BooleanVarOf<Boolean>>(0L).value = value
    }
  /**
   * This is read-only and gives the embedded member in place, starting right after the padded
   * boolean: 4L on 32-bit codes and 8L on 64-bit codes.
   */
  val _1: void_const_ptr_2_array_t
    get() = memberAt<void_const_ptr_2_array_t>(
        when (BitnessHelper.currentArch.toInt()) {
            2 -> 4L
            3 -> 8L
            0 -> 8L
            1 -> 4L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )
}
