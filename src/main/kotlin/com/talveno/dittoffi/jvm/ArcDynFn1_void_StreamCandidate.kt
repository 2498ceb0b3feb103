/*
 * Gives Kotlin access to a native struct of four pointer-sized slots: an environment pointer and
 * three function pointers that each take that environment as their first argument. Each property
 * reads or writes its slot through memberAt at a byte offset chosen per ABI by
 * architectureDependent, working directly on the memory at rawPtr. The offsets step by pointer
 * width: 0, 8, 16 and 24 on 64-bit ABIs, and 0, 4, 8 and 12 on 32-bit ones.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct(
  "env_ptr",
  "call",
  "release",
  "retain",
)
public class ArcDynFn1_void_StreamCandidate(rawPtr: NativePtr) : CStructVar(rawPtr) {
  // Sizes and offsets are given per ABI: arm64-v8a, armeabi-v7a, x86, x86_64.
  @Deprecated(
    message = "Use sizeOf<T>() or alignOf<T>() instead.",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith(""),
  )
  /**
   * The size is four pointers: 4 × 8 = 32 bytes on arm64-v8a and x86_64, and 4 × 4 = 16 on
   * armeabi-v7a and x86. Alignment equals the pointer width.
   */
  public companion object : Type(
    architectureDependent(32L, 16L, 16L, 32L),
    architectureDependent(8, 4, 4, 8),
  )

  public var env_ptr: CPointer<out CPointed>?
    get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0L).value
    set(`value`) {
      memberAt<CPointerVarOf<CPointer<out CPointed>>>(0L).value = value
    }

  /**
   * This is the second pointer slot. The callback receives the StreamCandidate by value as a
   * CValue, not as a pointer.
   */
  public var `call`:
      CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>?
    get() =
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>>>(architectureDependent(8L, 4L, 4L, 8L))
        .value
    set(`value`) {
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>>>(architectureDependent(8L, 4L, 4L, 8L))
          .value = value
    }

  /**
   * This is the third slot, at two pointer widths. It has the same signature as retain, so the
   * type checker would not catch swapped offsets between the two.
   */
  public var `release`: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    get() =
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(16L, 8L, 8L, 16L))
        .value
    set(`value`) {
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(16L, 8L, 8L, 16L)).value =
          value
    }

  public var `retain`: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    get() =
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(24L, 12L, 12L, 24L))
        .value
    set(`value`) {
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(24L, 12L, 12L, 24L)).value =
          value
    }
}
