/*
 * Maps a native result struct onto raw memory so Kotlin can read and write its int status code and
 * 64-bit cancel token in place. The companion gives the struct's size and alignment for each
 * architecture code. Each accessor resolves the token's offset from the same code on every call,
 * so the size, alignment and offset tables have to agree.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Native struct holding a status code and a cancel token.
 *
 * Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
 */
@CNaturalStruct("status_code", "cancel_token")
class CancelTokenResult (rawPtr: NativePtr) : CStructVar(rawPtr) {
  @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
  companion object : CStructVar.Type(
    size = when (BitnessHelper.currentArch.toInt()) {
      0 -> 16L
      /**
       * Here the 8-byte token is 8-aligned, so 4 bytes of padding follow the status: 4 + 4 + 8 =
       * 16.
       */
      1 -> 16L
      3 -> 16L
      /**
       * On x86 the table aligns the token to 4, so it sits right after the status: 4 + 8 = 12
       * bytes.
       */
      2 -> 12L
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    },
    align = when (BitnessHelper.currentArch.toInt()) {
      0 -> 8
      // armeabi-v7a is 32-bit, but the struct still takes 8-byte alignment because of its 64-bit
      // token.
      1 -> 8
      3 -> 8
      2 -> 4
      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }
  )
    var cancel_token: Long
      get() {
        val offsetForCurrentBitness = when (BitnessHelper.currentArch.toInt()) {
                      0 -> 8L
                      1 -> 8L
                      3 -> 8L
                      // Offset 4 matches x86's 12-byte size with no padding; an unknown code
                      // throws through error().
                      2 -> 4L
                      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                      }
      return memberAt<LongVarOf<Long>>(offsetForCurrentBitness).value
      }
      set(value) {
        val offsetForCurrentBitness = when (BitnessHelper.currentArch.toInt()) {
                      0 -> 8L
                      1 -> 8L
                      3 -> 8L
                      2 -> 4L
                      else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                      }
      // The setter duplicates the getter's offsets, so the two must change together.
      memberAt<LongVarOf<Long>>(offsetForCurrentBitness).value = value
      }
    var status_code: Int
      get() {
        // The status is the first member, so it sits at offset 0 on every architecture.
        val offsetForCurrentBitness = 0L
      return memberAt<IntVarOf<Int>>(offsetForCurrentBitness).value
      }
      set(value) {
        val offsetForCurrentBitness = 0L
      memberAt<IntVarOf<Int>>(offsetForCurrentBitness).value = value
      }
}
