/*
 * Mirrors a C enum of two transaction outcomes as Kotlin constants with unsigned codes: 0 means
 * commit and 1 means rollback. The nested Var reads and writes such a value as a UInt slot in
 * native memory. Reads convert the code back to a constant through byValue.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class dittoffi_transaction_completion_action(private val rawValue: UInt) : CEnum {
  DITTOFFI_TRANSACTION_COMPLETION_ACTION_COMMIT(0U),
  DITTOFFI_TRANSACTION_COMPLETION_ACTION_ROLLBACK(1U),
  ;

  override val value: UInt
    get() = rawValue

  companion object {
    /**
     * Searches the constants one by one. An unknown code such as 2 finds nothing, and the !! then
     * throws NullPointerException.
     */
    @Deprecated("Will be removed.")
    fun byValue(value: UInt) =
        values().find { it.value == value }!!
  }

  class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * A read reinterprets the slot as a UInt and maps it through byValue, so any stored code other
     * than 0 or 1 throws.
     */
    var value: dittoffi_transaction_completion_action
      get() = dittoffi_transaction_completion_action.byValue(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        // Stores the constant's raw code, for example 1 for ROLLBACK.
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }
  }
}
