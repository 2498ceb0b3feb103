/*
 * Converts native write-strategy codes to Kotlin enum cases and back, either directly by value or
 * through a Var that treats a native address as an unsigned int holding the code.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

public enum class WriteStrategyRs(
  override val `value`: UInt,
) : CEnum {
  /**
   * Each case copies its code from the matching constant in the jvm package rather than
   * hard-coding a number.
   */
  Merge(com.talveno.dittoffi.jvm.WriteStrategyRs.WRITE_STRATEGY_RS_MERGE.value),
  InsertIfAbsent(com.talveno.dittoffi.jvm.WriteStrategyRs.WRITE_STRATEGY_RS_INSERT_IF_ABSENT.value),
  InsertDefaultIfAbsent(com.talveno.dittoffi.jvm.WriteStrategyRs.WRITE_STRATEGY_RS_INSERT_DEFAULT_IF_ABSENT.value),
  UpdateDifferentValues(com.talveno.dittoffi.jvm.WriteStrategyRs.WRITE_STRATEGY_RS_UPDATE_DIFFERENT_VALUES.value),
  ;

  public class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
    /**
     * Sizes the variable as one UInt, the same width the getter and setter reinterpret the memory
     * as.
     */
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    /**
     * Reading throws IllegalArgumentException if the stored code matches no case; writing stores
     * the case's code as is.
     */
    public var `value`: WriteStrategyRs
      get() = WriteStrategyRs.fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
      set(value) {
        this.reinterpret<UIntVarOf<UInt>>().value = value.value
      }
  }

  public companion object {
    @Deprecated(
      message =
        "Will be removed.",
      replaceWith = ReplaceWith("fromOrError"),
      level = DeprecationLevel.WARNING,
    )
    public fun byValue(value: UInt): WriteStrategyRs = fromOrError(value)

    /**
     * Scans the cases in declaration order, so the first case with an equal code wins, and an
     * unknown code gives null.
     */
    public fun fromOrNull(value: UInt): WriteStrategyRs? = entries.firstOrNull { it.value == value
          }

    public fun fromOrError(value: UInt): WriteStrategyRs = fromOrNull(value)
        ?: throw IllegalArgumentException("Enum 'WriteStrategyRs' does not have a case with value: $value")
  }
}
