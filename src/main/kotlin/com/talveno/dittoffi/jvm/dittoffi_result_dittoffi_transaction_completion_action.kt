/*
 * Maps a native result record, holding an error pointer and a success value, onto memory at a raw
 * address. Size, alignment and field offsets are picked from BitnessHelper.currentArch, and any
 * other code throws.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * struct {
 *  error: ptr to dittoffi_error
 *  success: dittoffi_transaction_completion_action
 * }
 *
 * Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
 */
@CNaturalStruct("error", "success")
class dittoffi_result_dittoffi_transaction_completion_action(rawPtr: Long) : 
  CStructVar(rawPtr) {
   @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
   companion object : CStructVar.Type(
     size = when (BitnessHelper.currentArch.toInt()) {
       /**
        * Codes 3 and 0 are 64-bit: the error pointer fills bytes 0–7 and success starts at 8,
        * giving 16; 32-bit codes halve each figure.
        */
       3 -> 16L
       2 -> 8L
       0 -> 16L
       1 -> 8L
       else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
     },
     align = when (BitnessHelper.currentArch.toInt()) {
       3 -> 8
       2 -> 4
       0 -> 8
       1 -> 4
       else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
     },
   )
 
  /**
   * Sits at offset 0 on every supported architecture, so it needs no lookup.
   */
  var error: CPointer<dittoffi_error>?
    get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value
    set(value) { memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value }

  var success: dittoffi_transaction_completion_action
    get() = memberAt<dittoffi_transaction_completion_action.Var>(when (BitnessHelper.currentArch.toInt()) {
        // The offset equals the pointer width because success directly follows the error pointer.
        3 -> 8L
        2 -> 4L
        0 -> 8L
        1 -> 4L
        else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
    }).value
    set(value) { memberAt<dittoffi_transaction_completion_action.Var>(when (BitnessHelper.currentArch.toInt()) {
        // These offsets must match the getter's, or writes land where reads don't look.
        3 -> 8L
        2 -> 4L
        0 -> 8L
        1 -> 4L
        else -> error("Unsupported architecture ${BitnessHelper.currentArch.toUByte()}!")
    }).value = value }

}
