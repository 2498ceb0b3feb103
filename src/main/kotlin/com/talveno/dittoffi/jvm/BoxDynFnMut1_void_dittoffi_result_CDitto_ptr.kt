/*
 * Maps a native three-pointer struct onto Kotlin accessors: an environment pointer, a function
 * pointer taking that pointer type plus a dittoffi_result_CDitto_ptr value, and a one-argument
 * release function pointer. Every accessor reads or writes at a fixed offset from rawPtr through
 * memberAt, so all state lives in native memory.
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

/**
 * Field names follow the offsets used below: 0, one pointer width, two pointer widths.
 */
@CNaturalStruct("env_ptr", "call", "free")
public class BoxDynFnMut1_void_dittoffi_result_CDitto_ptr(rawPtr: NativePtr): CStructVar(rawPtr)
{
  // Size and alignment follow the pointer width of the current architecture
  // (arm64-v8a, armeabi-v7a, x86, x86_64).
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  public companion object : Type(
      architectureDependent(24L, 12L, 12L, 24L),
      architectureDependent(8, 4, 4, 8)
  )

  /**
   * env_ptr sits at offset 0 on every architecture.
   */
  public fun getEnv_ptr(): CPointer<out CPointed>? = memberAt<CPointerVarOf<CPointer<out
      CPointed>>>(0L).value
  public fun setEnv_ptr(value: CPointer<out CPointed>?): Unit {
    memberAt<CPointerVarOf<CPointer<out CPointed>>>(0L).value = value
  }

  /**
   * call follows env_ptr, so its offset is one pointer width: 8 bytes on 64-bit targets, 4 on
   * 32-bit ones.
   */
  public fun getCall(): CPointer<CFunction<(CPointer<out CPointed>?,
      CValue<dittoffi_result_CDitto_ptr>) -> Unit>>? = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?,
      CValue<dittoffi_result_CDitto_ptr>) -> Unit>>>>(architectureDependent(8L, 4L, 4L, 8L)).value
  public fun setCall(value: CPointer<CFunction<(CPointer<out CPointed>?,
      CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?): Unit {
    memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?,
        CValue<dittoffi_result_CDitto_ptr>) -> Unit>>>>(architectureDependent(8L, 4L, 4L, 8L)).value =
        value
  }

  /**
   * free is third, at two pointer widths; 16 plus 8 gives the 24-byte size on 64-bit targets.
   */
  public fun getFree(): CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>? = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out
      CPointed>?) -> Unit>>>>(architectureDependent(16L, 8L, 8L, 16L)).value
  public fun setFree(value: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): Unit {
    memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
        architectureDependent(16L, 8L, 8L, 16L)).value = value
  }
}
