/*
 * Views a native struct of two one-byte booleans, accepted at offset 0 and wait_for_ready at
 * offset 1, and reads and writes each field directly in native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("accepted", "wait_for_ready")
class SendResult(rawPtr: Long) : CStructVar(rawPtr) {
  var accepted: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(0).value
    set(value) {
      memberAt<BooleanVarOf<Boolean>>(0).value = value
    }

  var wait_for_ready: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(1).value
    set(value) {
      memberAt<BooleanVarOf<Boolean>>(1).value = value
    }

  @Suppress("DEPRECATION")
  @Deprecated(
      message = "Use sizeOf<T>() or alignOf<T>() instead.",
      level = DeprecationLevel.WARNING,
      replaceWith = ReplaceWith(""),
  )
  /**
   * Size 2 and alignment 1 fit the two adjacent one-byte fields, so no padding is assumed.
   */
  companion object : CStructVar.Type(2, 1)
}
