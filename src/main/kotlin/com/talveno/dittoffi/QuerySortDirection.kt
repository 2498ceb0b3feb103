/*
 * Converts between native sort-direction codes and Kotlin cases, and lets a Var read or write that
 * code in place as an unsigned int.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class QuerySortDirection(private val raw: UInt) : CEnum {
  Ascending(jvm.QUERY_SORT_DIRECTION_ASCENDING.toUInt()),
  Descending(jvm.QUERY_SORT_DIRECTION_DESCENDING.toUInt());

  override val value: UInt
    get() = raw

  companion object {
    /**
     * Linear search over entries that yields null for any unmatched code; fromOrError turns that
     * null into IllegalArgumentException.
     */
    fun fromOrNull(value: UInt) = entries.find { it.raw == value }
    fun fromOrError(value: UInt) = fromOrNull(value) ?: throw IllegalArgumentException("Enum 'QuerySortDirection' does not have a case with value: $value")
    @Deprecated(message = "Will be removed.", replaceWith = ReplaceWith("fromOrError"))
    fun byValue(value: UInt) = fromOrError(value)
  }

  /**
   * Its companion gives the allocation size as one unsigned int.
   */
  class Var(rawPtr: Long) : CEnumVar(rawPtr) {
    companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

    var value: QuerySortDirection
      get() {
        val pointed = this.reinterpret<UIntVarOf<UInt>>()
        // Throws IllegalArgumentException if memory holds a code with no matching case.
        return fromOrError(pointed.value)
      }
      set(value) {
        val pointed = this.reinterpret<UIntVarOf<UInt>>()
        pointed.value = value.raw
      }
  }
}
