/*
 * Iterates a CIterable receiver's elements as CVariable values, through the Int pointers that
 * intVarPointers builds from its array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

class IntVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
  /**
   * Construction throws ClassCastException when the receiver is not a CIterable.
   */
  private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> =
    intVarPointers((receiver as CIterable<*>).array, (receiver as CIterable<*>).size)

  override fun hasNext() = pointerIterator.hasNext()
  override fun next(): CVariable = pointerIterator.next().pointed
}
