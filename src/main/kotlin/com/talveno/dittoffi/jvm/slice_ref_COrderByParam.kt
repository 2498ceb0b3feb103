/*
 * Maps a native struct holding an element pointer and a size_t length onto memory at rawPtr, with
 * layout chosen by the current architecture code. The companion gives the size and alignment, and
 * any code other than 0 to 3 throws. Each accessor reads or writes the native memory at the
 * field's offset.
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

import kotlin.DeprecationLevel

/**
 * A borrowed slice of [COrderByParam] values: a pointer to `len` consecutive elements.
 * ### C layout
 * A plain struct holding the pointer followed by the length.
 */
@CNaturalStruct(fieldNames = ["ptr", "len"])
public class slice_ref_COrderByParam(rawPtr: kotlin.Long) : CStructVar(rawPtr) {
  // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
  @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.")
  public companion object : CStructVar.Type(
      size = 
          when (BitnessHelper.currentArch.toInt()) {
              /**
               * Two pointer-width fields: 8 + 8 = 16 bytes on codes 0 and 3, and 4 + 4 = 8 bytes
               * on codes 1 and 2.
               */
              0, 3 -> 16L
              1, 2 -> 8L
              else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          },
          align = 
          when (BitnessHelper.currentArch.toInt()) {
              0, 3 -> 8
              1, 2 -> 4
              else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
  )
  public var ptr: CPointer<COrderByParam>?
    get()  {
      // The pointer is first, so it sits at offset 0 on every supported architecture.
      val ptrLocation = memberAt<CPointerVarOf<CPointer<COrderByParam>>>(0L)
      return ptrLocation.value
    }
    set(`value`)  {
      val ptrLocation = memberAt<CPointerVarOf<CPointer<COrderByParam>>>(0L)
      ptrLocation.value = value
    }

  public var len: kotlin.ULong
    get()  {
      val offset = 
          when (BitnessHelper.currentArch.toInt()) {
              // The length follows the pointer, so its offset equals the pointer width.
              0, 3 -> 8L
              1, 2 -> 4L
              else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      val ptrLocation = memberAt<ULongVarOf<kotlin.ULong>>(offset)
      // Uses size_t_value because the length slot is only 4 bytes wide on codes 1 and 2.
      return ptrLocation.size_t_value
    }
    set(`value`)  {
      val offset = 
          when (BitnessHelper.currentArch.toInt()) {
              // Keep this offset table in step with the getter and with the companion size.
              0, 3 -> 8L
              1, 2 -> 4L
              else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      val ptrLocation = memberAt<ULongVarOf<kotlin.ULong>>(offset)
      ptrLocation.size_t_value = value
    }
}
