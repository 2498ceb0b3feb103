/*
 * Views a native struct that holds a Boolean followed by a BoxDynFnMut1_void_Inbound. Its size,
 * alignment and second-member offset are picked from BitnessHelper.currentArch. Codes 0 and 3 give
 * 32 bytes with 8-byte alignment, and codes 1 and 2 give 16 bytes with 4-byte alignment.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * Represents a tuple of a `Boolean` and a `BoxDynFnMut1_void_Inbound`.
 */
@CNaturalStruct("_0", "_1")
public class Tuple2_bool_BoxDynFnMut1_void_Inbound(rawPtr: NativePtr) : CStructVar(rawPtr) {
  /**
   * An architecture code outside 0 to 3 throws IllegalStateException here, while the companion is
   * first initialised.
   */
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
  public companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch) {
      0.toUByte() -> 32L
      1.toUByte() -> 16L
      3.toUByte() -> 32L
      2.toUByte() -> 16L
      else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
    align = when (BitnessHelper.currentArch) {
      0.toUByte() -> 8
      1.toUByte() -> 4
      3.toUByte() -> 8
      2.toUByte() -> 4
      else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
  )

  /**
   * The Boolean sits at offset 0 for every architecture code.
   */
  public var `_0`: Boolean
    get() = memberAt<BooleanVarOf<Boolean>>(0L).value
    set(`value`) {
      memberAt<BooleanVarOf<Boolean>>(0L).value = value
    }

  /**
   * The offset follows the alignment: 8 for codes 0 and 3, 4 for codes 1 and 2. There is no
   * setter, so callers act on the returned member view.
   */
  public val `_1`: BoxDynFnMut1_void_Inbound
    get() = memberAt(when (BitnessHelper.currentArch) {
      0.toUByte() -> 8L
      1.toUByte() -> 4L
      3.toUByte() -> 8L
      2.toUByte() -> 4L
      else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
    })}
