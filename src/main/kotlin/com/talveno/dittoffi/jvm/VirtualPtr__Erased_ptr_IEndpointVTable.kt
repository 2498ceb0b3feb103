/*
 * Describes the endpoint variant of the same layout: an erased object pointer at offset 0 followed
 * by an inline vtable, sized and aligned per BitnessHelper.currentArch. The vtable getter yields a
 * struct view at an offset into this memory rather than reading a pointer from it, and unknown
 * arch codes throw.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Native struct holding an erased object pointer followed by its vtable.
 * Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
 */
@CNaturalStruct("ptr", "vtable")
class VirtualPtr__Erased_ptr_IEndpointVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch) {
      0.toUByte() -> 48L
      1.toUByte() -> 24L
      3.toUByte() -> 48L
      2.toUByte() -> 24L
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
    align = when (BitnessHelper.currentArch) {
      0.toUByte() -> 8
      1.toUByte() -> 4
      3.toUByte() -> 8
      2.toUByte() -> 4
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
  )

  var ptr: CPointer<Erased>?
    get() {
      return memberAt<CPointerVarOf<CPointer<Erased>>>(0L).value
    }

    set(value) {
      memberAt<CPointerVarOf<CPointer<Erased>>>(0L).value = value
    }

  val vtable: IEndpointVTable
    get() {
      // The offset equals the pointer width, which matches the alignment, so no padding sits
      // between ptr and vtable.
      val offset = when (BitnessHelper.currentArch) {
        0.toUByte() -> 8L
        1.toUByte() -> 4L
        3.toUByte() -> 8L
        2.toUByte() -> 4L
        else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
      }

      return memberAt<IEndpointVTable>(offset)
    }
}
