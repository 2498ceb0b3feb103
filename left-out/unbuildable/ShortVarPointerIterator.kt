/*
 * Presents a CIterable receiver as an iterator of CVariable, stepping through the Short pointers
 * that shortVarPointers derives from its array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.pointed

class ShortVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
  /**
   * A receiver that is not a CIterable throws ClassCastException here, before any call to hasNext
   * or next.
   */
  private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>> =
    shortVarPointers((receiver as CIterable<*>).array, (receiver as CIterable<*>).size)

  override fun hasNext() = pointerIterator.hasNext()
  override fun next(): CVariable = pointerIterator.next().pointed
}
