/*
 * Views a native result struct whose only field is an error pointer, at the address passed in, and
 * reads and writes that pointer in place.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Size and alignment equal the pointer width: 8 on 64-bit targets and 4 on armeabi_v7a and x86.
 */
@CNaturalStruct(fieldNames = ["error"])
class dittoffi_result_void(
  rawPtr: Long,
) : CStructVar(rawPtr) {

  /**
   * The pointer sits at offset 0, and the struct is exactly one pointer wide.
   */
  var error: CPointer<dittoffi_error>?
    get() {
      return memberAt<CPointerVar<dittoffi_error>>(
        0,
      ).value
    }
    set(value) {
      memberAt<CPointerVar<dittoffi_error>>(
        0,
      ).value = value
    }

  // Size and alignment of the native struct on each architecture.
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      architectureDependent(
        arm64_v8a = 8L,
        armeabi_v7a = 4L,
        x86 = 4L,
        x86_64 = 8L,
      ),
      architectureDependent(
        arm64_v8a = 8,
        armeabi_v7a = 4,
        x86 = 4,
        x86_64 = 8,
      ),
  )

}
