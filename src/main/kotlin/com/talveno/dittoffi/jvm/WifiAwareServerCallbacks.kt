/*
 * Maps a native struct of four callback function pointers onto the memory at rawPtr, so Kotlin
 * code can read or install the start-advertising, stop-advertising, peer-update and
 * u64-parameter-update callbacks. Each property reads or writes one pointer-sized slot through
 * memberAt, at a byte offset chosen from BitnessHelper.currentArch. The companion gives the
 * struct's total size and alignment for the same architecture codes. Each offset is the slot's
 * index times the pointer width. Any unlisted architecture code makes both the size lookup and
 * every accessor throw.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The names listed here follow the same order as the slots below, from offset 0 up to the third
 * pointer width.
 */
@CNaturalStruct("start_advertising","stop_advertising","update_peer","update_parameter_u64")
class WifiAwareServerCallbacks(

  rawPtr: NativePtr /* = Long */
) : CStructVar(rawPtr) {

  // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
  @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
  companion object : CStructVar.Type(
      when (BitnessHelper.currentArch.toInt()) {
          /**
           * On codes 0 and 3 the struct holds four 8-byte pointers, 4 × 8 = 32 bytes; on codes 1
           * and 2 it holds four 4-byte pointers, 4 × 4 = 16.
           */
          0 -> 32L
          1 -> 16L
          3 -> 32L
          2 -> 16L

          else -> {
              // error throws IllegalStateException, so an unknown code fails when the companion is
              // first initialised instead of yielding a wrong layout.
              error("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      },
      when (BitnessHelper.currentArch.toInt()) {
          // Alignment equals the pointer width, 8 or 4, because every member is a pointer.
          0 -> 8
          1 -> 4
          3 -> 8
          2 -> 4

          else -> {
              error("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      }
  )

  /**
   * This is the first slot, at offset 0 on every architecture, so it needs no width lookup.
   */
  var start_advertising: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?, UShort) -> Unit>>?
      get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?, UShort) -> Unit>>>>(0L).value
      set(value) {
        // The setter stores the function address straight into native memory, and a null value
        // writes a null pointer.
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, CPointer<ByteVarOf<Byte>>?, UShort) -> Unit>>>>(0L).value = value
      }

  var stop_advertising: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
      get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
          // The second slot sits one pointer width in, 8 or 4; this table is repeated in the
          // setter and the two must stay in step.
          0 -> 8L
          1 -> 4L
          3 -> 8L
          2 -> 4L

          else -> {
              error("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      }).value
      set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 8L
            1 -> 4L
            3 -> 8L
            2 -> 4L

            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        }).value = value
      }

  var update_peer: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, ConnectState) -> Unit>>?
      get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, ConnectState) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
          // The third slot sits at two pointer widths, 2 × 8 = 16 or 2 × 4 = 8.
          0 -> 16L
          1 -> 8L
          3 -> 16L
          2 -> 8L

          else -> {
              error("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      }).value
      set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<ByteVarOf<Byte>>?, ConnectState) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 16L
            1 -> 8L
            3 -> 16L
            2 -> 8L

            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        }).value = value
      }

  var update_parameter_u64: CPointer<CFunction<(CPointer<out CPointed>?, dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>>?
      get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
          // The fourth slot sits at three pointer widths, 24 or 12, so it ends exactly at the
          // companion's size of 32 or 16.
          0 -> 24L
          1 -> 12L
          3 -> 24L
          2 -> 12L

          else -> {
              error("Unsupported architecture ${BitnessHelper.currentArch}!")
          }
      }).value
      set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, dittoffi_wifi_aware_system_parameter_u64, ULong) -> Unit>>>>(when (BitnessHelper.currentArch.toInt()) {
            0 -> 24L
            1 -> 12L
            3 -> 24L
            2 -> 12L

            else -> {
                error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        }).value = value
      }
}
