/*
 * Views a native result struct, made of an error pointer and an unsigned 64-bit value, at the
 * address passed in, and reads and writes each field in place. Field offsets, size and alignment
 * come from architectureDependent for each target.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(fieldNames = ["error", "success"])
class dittoffi_result_uint64(
  rawPtr: Long,
) : CStructVar(rawPtr) {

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

  var success: ULong
    get() {
      // On armeabi_v7a the offset is 8 even though the pointer is 4 bytes, because the 8-byte
      // value is padded to 8-byte alignment. On x86 it sits at offset 4, so the struct totals 12
      // bytes.
      return memberAt<ULongVar>(
        architectureDependent(
          arm64_v8a = 8L,
          armeabi_v7a = 8L,
          x86 = 4L,
          x86_64 = 8L,
        ),
      ).value
    }
    set(value) {
      // Must use the same offsets as the getter.
      memberAt<ULongVar>(
        architectureDependent(
          arm64_v8a = 8L,
          armeabi_v7a = 8L,
          x86 = 4L,
          x86_64 = 8L,
        ),
      ).value = value
    }

  // Size and alignment of the native struct on each architecture.
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      architectureDependent(
        arm64_v8a = 16L,
        armeabi_v7a = 16L,
        x86 = 12L,
        x86_64 = 16L,
      ),
      architectureDependent(
        arm64_v8a = 8,
        armeabi_v7a = 8,
        x86 = 4,
        x86_64 = 8,
      ),
  )

}
