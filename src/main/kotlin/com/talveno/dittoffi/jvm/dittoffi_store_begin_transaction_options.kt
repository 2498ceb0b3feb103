/*
 * Lays a Kotlin view over a native options struct so its two fields can be read and written in
 * place, at the offsets the C layout uses. The Boolean sits at offset 0 and the pointer follows
 * it, padded to pointer alignment. The struct is 16 bytes with 8-byte alignment on 64-bit targets,
 * and 8 bytes with 4 on 32-bit ones. Accessors touch native memory directly and cache nothing.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("is_read_only", "hint")
class dittoffi_store_begin_transaction_options(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Struct size and alignment depend on the pointer width of the target ABI.
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
      architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
  )

  var is_read_only: Boolean
      get() = memberAt<BooleanVarOf<Boolean>>(0).value
      set(value) {
          memberAt<BooleanVarOf<Boolean>>(0).value = value
      }

  /**
   * The offset equals the pointer size because the one-byte flag is padded up to pointer
   * alignment, for example offset 8 on x86_64 and offset 4 on x86.
   */
  var hint: CPointer<ByteVarOf<Byte>>?
      get() = memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
          architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
      ).value
      set(value) {
          memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
              architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
          ).value = value
      }

}
