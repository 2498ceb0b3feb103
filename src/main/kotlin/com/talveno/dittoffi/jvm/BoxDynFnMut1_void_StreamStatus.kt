/*
 * Reads and writes a native struct of three pointer-sized slots in place at a raw address: an
 * opaque pointer, a function taking a pointer and a UByte, and a function taking a pointer. Each
 * accessor computes its byte offset with archDependent, so the layout follows the pointer width of
 * the running ABI.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.UByte
import kotlin.Unit

@CNaturalStruct(fieldNames = ["env_ptr", "call", "free"])
public class BoxDynFnMut1_void_StreamStatus(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment match three pointers: 24 bytes aligned to 8 on the 64-bit ABIs, 12 bytes
     * aligned to 4 on the 32-bit ones.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
        size = archDependent(24L, 12L, 12L, 24L), align = archDependent(8L, 4L, 4L, 8L).toInt())

  /**
   * This slot sits at offset 0 on every ABI, so it needs no archDependent lookup.
   */
  public var env_ptr: CPointer<out CPointed>?
    get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value = value
    }

  /**
   * This slot starts one pointer in, at offset 8 on 64-bit ABIs and 4 on 32-bit ones.
   */
  public var call: CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>>>(archDependent(8L, 4L, 4L, 8L)).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, UByte) -> Unit>>>>(archDependent(8L, 4L, 4L, 8L)).value = value
    }

  /**
   * This slot starts two pointers in, at offset 16 or 8.
   */
  public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(archDependent(16L, 8L, 8L, 16L)).value
    set(value) {
      memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(archDependent(16L, 8L, 8L, 16L)).value = value
    }
}

// Picks the value for the ABI the process is running on.
private fun archDependent(arm64_v8a: Long, armeabi_v7a: Long, x86: Long, x86_64: Long): Long = when(BitnessHelper.currentArch.toInt()) {
    // Codes 0 to 3 each select one argument; any other code throws IllegalStateException, so no
    // offset is computed for an unknown ABI.
    0 -> arm64_v8a
    1 -> armeabi_v7a
    3 -> x86_64
    2 -> x86
    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
}
