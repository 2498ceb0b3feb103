/*
 * Views native memory at a raw address as a struct whose only declared field, inner, sits at
 * offset 0, while the companion gives a size and alignment for each ABI.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt

@CNaturalStruct("inner")
class ConnectionHandle(rawPtr: Long) : CStructVar(rawPtr) {
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      size = architectureDependent(arm64_v8a = 32L, armeabi_v7a = 16L, x86 = 16L, x86_64 = 32L),
      align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
  )

  /**
   * At offset 0, this member starts at the struct's own address.
   */
  val inner: VirtualPtr__Erased_ptr_IConnectionHandleVTable
    get() = memberAt(0L)
}
