/*
 * Maps a native result struct onto raw memory so Kotlin can read and write its int status code and
 * transaction pointer in place. The companion gives the struct's size and alignment for each
 * architecture code. Each accessor works out its byte offset from the same code on every call, so
 * the size, alignment and offset tables must stay consistent with one another.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Native struct holding a status code and a write transaction pointer.
 *
 * Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
 */
@CNaturalStruct("status_code", "txn")
class CWriteTransactionResult (rawPtr: NativePtr) : CStructVar(rawPtr) {
  @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
  companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch.toInt()) {
      /**
       * On 64-bit codes the 4-byte status at offset 0 is padded to 8 so the 8-byte pointer is
       * aligned, giving 8 + 8 = 16 bytes.
       */
      0 -> 16L
      /**
       * On 32-bit codes the 4-byte pointer follows the status directly: 4 + 4 = 8 bytes with no
       * padding.
       */
      1 -> 8L
      3 -> 16L
      2 -> 8L
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
    align = when (BitnessHelper.currentArch.toInt()) {
      0 -> 8
      1 -> 4
      3 -> 8
      2 -> 4
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
  )
    var txn: CPointer<com.talveno.dittoffi.jvm.CWriteTransaction>?
      get() {
        // Offsets must match the size table: 8 on 64-bit codes after padding, 4 on 32-bit codes;
        // an unknown code throws IllegalStateException from error() instead of reading at a
        // guessed offset.
        val offsetForCurrentBitness = when (BitnessHelper.currentArch.toInt()) {
                      0 -> 8L
                      1 -> 4L
                      3 -> 8L
                      2 -> 4L
                      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                      }
      return memberAt<CPointerVarOf<CPointer<com.talveno.dittoffi.jvm.CWriteTransaction>>>(offsetForCurrentBitness).value
      }
      set(value) {
        val offsetForCurrentBitness = when (BitnessHelper.currentArch.toInt()) {
                      0 -> 8L
                      1 -> 4L
                      3 -> 8L
                      2 -> 4L
                      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                      }
      // The setter repeats the getter's offset table, so a layout change has to update both.
      memberAt<CPointerVarOf<CPointer<com.talveno.dittoffi.jvm.CWriteTransaction>>>(offsetForCurrentBitness).value = value
      }
    var status_code: Int
      get() {
        // The status code is the first member, so its offset is 0 on every architecture and needs
        // no lookup.
        val offsetForCurrentBitness = 0L
      return memberAt<IntVarOf<Int>>(offsetForCurrentBitness).value
      }
      set(value) {
        val offsetForCurrentBitness = 0L
      memberAt<IntVarOf<Int>>(offsetForCurrentBitness).value = value
      }
}
