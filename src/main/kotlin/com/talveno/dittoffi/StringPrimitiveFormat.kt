/*
 * Names the two string formats, WithQuotes and WithoutQuotes, by unsigned codes copied from a
 * matching jvm-side enum. The companion turns a code back into a case, and Var reads and writes
 * that code through a native UInt-sized slot.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

public enum class StringPrimitiveFormat(public override val `value`: UInt) : CEnum {
  WithQuotes(com.talveno.dittoffi.jvm.StringPrimitiveFormat.STRING_PRIMITIVE_FORMAT_WITH_QUOTES.value),
  WithoutQuotes(com.talveno.dittoffi.jvm.StringPrimitiveFormat.STRING_PRIMITIVE_FORMAT_WITHOUT_QUOTES.value);

public companion object {
  /**
   * byValue remains only as a deprecated alias and throws exactly as fromOrError does.
   */
  @Deprecated("Will be removed.", ReplaceWith("fromOrError"), DeprecationLevel.WARNING)

  public fun byValue(`value`: UInt): StringPrimitiveFormat = fromOrError(value)

  public fun fromOrNull(`value`: UInt): StringPrimitiveFormat? = entries.firstOrNull {
      x -> x.value == value
  }

  /**
   * Unlike fromOrNull, a code that matches neither listed case raises IllegalArgumentException
   * naming the value.
   */
  public fun fromOrError(`value`: UInt): StringPrimitiveFormat =
      fromOrNull(value) ?: throw IllegalArgumentException("Enum 'StringPrimitiveFormat' does not have a case with value: $value")
  }

  public class Var internal constructor(rawPtr: Long) : CEnumVar(rawPtr) {
    public companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    public var `value`: StringPrimitiveFormat
      get() = fromOrError(this.reinterpret<UIntVarOf<UInt>>().`value`)
      set(`value`) {
          this.reinterpret<UIntVarOf<UInt>>().`value` = `value`.value
      }
  }
}
