/*
 * Maps a native vector header of pointers to dittoffi_store_observer onto memory at rawPtr, with
 * offsets and total size picked per architecture from BitnessHelper.currentArch. The companion
 * gives size and alignment, while each property re-checks the architecture and reads or writes its
 * field in place.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("ptr", "len", "cap")
class Vec_dittoffi_store_observer_ptr(rawPtr: Long) : CStructVar(rawPtr) {
  // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
  size = when (BitnessHelper.currentArch.toInt()) {
          /**
           * There are three word-sized fields, so the struct is 3 × 8 = 24 bytes on 64-bit codes
           * and 3 × 4 = 12 on 32-bit codes; any other code makes error throw when the companion is
           * initialised.
           */
          3 -> 24L
          0 -> 24L
          2 -> 12L
          1 -> 12L
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      },
  align = when (BitnessHelper.currentArch.toInt()) {
          // Alignment equals the word size, so no padding sits between or after the fields.
          3 -> 8
          0 -> 8
          2 -> 4
          1 -> 4
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }
  )

  /**
   * This field is always at offset 0 and may be null; it points to the first element, and each
   * element is itself a pointer to an observer.
   */
  var ptr: CPointer<CPointerVarOf<CPointer<dittoffi_store_observer>>>?
      @JvmName("getPtr")
      get() = memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_store_observer>>>>>(0L).value
      @JvmName("setPtr")
      set(newValue) { memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<dittoffi_store_observer>>>>>(0L).value = newValue }

  var len: ULong
      get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
          // The offset is one word past ptr: 8 on 64-bit and 4 on 32-bit.
          3 -> 8L
          0 -> 8L
          2 -> 4L
          1 -> 4L
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }).size_t_value
      set(newValue) { memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
          3 -> 8L
          0 -> 8L
          2 -> 4L
          1 -> 4L
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }).size_t_value = newValue }

  var cap: ULong
      get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
          // The offset is two words past ptr, 16 or 8, so cap ends exactly at the struct size of
          // 24 or 12.
          3 -> 16L
          0 -> 16L
          2 -> 8L
          1 -> 8L
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }).size_t_value
      set(newValue) { memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch.toInt()) {
          3 -> 16L
          0 -> 16L
          2 -> 8L
          1 -> 8L
          else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }).size_t_value = newValue }
}
