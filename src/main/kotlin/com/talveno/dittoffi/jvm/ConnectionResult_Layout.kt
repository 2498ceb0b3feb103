/*
 * Views native memory as a struct with a Boolean flag at offset 0 followed by a StreamCandidate,
 * so reads and writes go straight to that memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("accepted", "stream")
class ConnectionResult_Layout(rawPtr: Long) : CStructVar(rawPtr) {
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      size = architectureDependent(arm64_v8a = 72L, armeabi_v7a = 36L, x86 = 36L, x86_64 = 72L),
      align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
  )

  var accepted: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(0L).value
    set(value) {
      memberAt<BooleanVarOf<Boolean>>(0L).value = value
    }

  /**
   * The offset equals the ABI's alignment (8 bytes on arm64_v8a and x86_64, 4 on the others), so
   * the flag is padded out before this member starts.
   */
  val stream: StreamCandidate
    get() = memberAt(architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L))
}
