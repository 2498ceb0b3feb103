/*
 * Yields each element of a CIterable receiver as a CVariable, taking the pointed value of each
 * Long pointer that longVarPointers builds from its array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.pointed

class LongVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
  /**
   * The receiver is cast twice, so a receiver that is not a CIterable fails at construction.
   */
  private val pointerIterator: Iterator<CPointer<LongVarOf<Long>>> =
    longVarPointers((receiver as CIterable<*>).array, (receiver as CIterable<*>).size)

  override fun hasNext() = pointerIterator.hasNext()
  override fun next(): CVariable = pointerIterator.next().pointed
}
