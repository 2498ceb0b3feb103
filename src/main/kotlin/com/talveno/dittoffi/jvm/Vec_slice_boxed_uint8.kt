/*
 * Gives a view of a native struct at rawPtr with three fields: a pointer to slice_boxed_uint8
 * elements, then len, then cap. Nothing is cached here. Each getter and setter reads or writes the
 * underlying bytes through memberAt, at an offset picked on each call from
 * BitnessHelper.currentArch. The companion gives the size and alignment for the same arch codes,
 * so allocation and the field offsets agree.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

// Struct size, alignment and field offsets depend on the pointer width of the current ABI.
@CNaturalStruct(fieldNames = ["ptr", "len", "cap"])
@Suppress("USELESS_CAST", "IMPLEMENTING_FUN_INTERFACE_WARNING")
public class Vec_slice_boxed_uint8(rawPtr: Long) : CStructVar(rawPtr = rawPtr) {
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
  public companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch) {
          0.toUByte() -> 24L
          1.toUByte() -> 12L
          3.toUByte() -> 24L
          2.toUByte() -> 12L
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
    align = when (BitnessHelper.currentArch) {
          0.toUByte() -> 8
          1.toUByte() -> 4
          3.toUByte() -> 8
          2.toUByte() -> 4
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
  )
  /**
   * Sits at offset 0 for every supported code, so unlike len and cap it needs no per-arch lookup.
   */
  public var ptr: CPointer<slice_boxed_uint8>?
    get() = memberAt<CPointerVarOf<CPointer<slice_boxed_uint8>>>(0L).value
  set(`value`) {
    memberAt<CPointerVarOf<CPointer<slice_boxed_uint8>>>(0L).value = value
  }
  /**
   * The offset is one pointer width: 8 for codes 0 and 3, 4 for codes 1 and 2. It is read and
   * written through size_t_value, so the field is treated as a size_t.
   */
  public var len: ULong
    get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
          0.toUByte() -> 8L
          1.toUByte() -> 4L
          3.toUByte() -> 8L
          2.toUByte() -> 4L
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
  set(`value`) {
    memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
          0.toUByte() -> 8L
          1.toUByte() -> 4L
          3.toUByte() -> 8L
          2.toUByte() -> 4L
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value = value
  }
  /**
   * The offset is two pointer widths, 16 or 8, which puts cap right after len. The getter and
   * setter tables must match, or writes land in a different slot than reads.
   */
  public var cap: ULong
    get() = memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
          0.toUByte() -> 16L
          1.toUByte() -> 8L
          3.toUByte() -> 16L
          2.toUByte() -> 8L
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value
  set(`value`) {
    memberAt<ULongVarOf<ULong>>(when (BitnessHelper.currentArch) {
          0.toUByte() -> 16L
          1.toUByte() -> 8L
          3.toUByte() -> 16L
          2.toUByte() -> 8L
          else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).size_t_value = value
  }
}
