/*
 * Gives typed access to a native struct at a raw pointer: a boolean at offset 0, then an embedded
 * Stream. Size, alignment and the second member's offset are all picked from the architecture
 * code. An unlisted code throws as soon as a size or an offset is requested.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["_0", "_1"])
class Tuple2_bool_Stream(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      size = when (BitnessHelper.currentArch.toInt()) {
          /**
           * With 32-bit codes the struct is 44 bytes and the Stream starts at 4, leaving it 40
           * bytes; with 64-bit codes it is 88 bytes, starting at 8, leaving 80.
           */
          2 -> 44
          3 -> 88
          0 -> 88
          1 -> 44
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
   * Both get and set go straight to the native byte at offset 0.
   */
  var _0: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(0L).value
    set(value) {
      memberAt<BooleanVarOf<Boolean>>(0L).value = value
    }
  /**
   * There is no setter; this returns a view of the embedded struct in place, at the offset
   * matching the 4- or 8-byte alignment above.
   */
  val _1: Stream
    get() = memberAt<Stream>(
        when (BitnessHelper.currentArch.toInt()) {
            2 -> 4L
            3 -> 8L
            0 -> 8L
            1 -> 4L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )
}
