/*
 * Maps a native two-pointer result struct onto the memory at rawPtr, with an error pointer in the
 * first slot and a query-result-item pointer in the second. Both properties read and write their
 * slot in place through memberAt.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("error", "success")
class dittoffi_result_dittoffi_query_result_item_ptr(rawPtr: Long) : CStructVar(rawPtr) {
  // Struct size and alignment depend on the pointer width of the running ABI.
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
    architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L),
    architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
  )

  /**
   * Uses the first pointer slot, at byte offset 0 on every listed architecture.
   */
  var error: CPointer<dittoffi_error>?
    get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0).value = value
    }

  /**
   * The offset is one pointer width, so on x86 this slot covers bytes 4 to 8, which ends exactly
   * at the struct's 8-byte size.
   */
  var success: CPointer<dittoffi_query_result_item>?
    get() = memberAt<CPointerVarOf<CPointer<dittoffi_query_result_item>>>(
      architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
    ).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<dittoffi_query_result_item>>>(
        architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
      ).value = value
    }
}
