/*
 * Iterates a receiver's array and size as variables, dereferencing one Short pointer per step.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.pointed

class ToDynamicArrayIterator3(
  receiver: CVariable
) : Iterator<CVariable> {

  /**
   * Evaluated once at construction; a receiver that is not a CIterable makes the cast throw.
   */
  @Suppress("UNCHECKED_CAST")
  private val pointerIterator: Iterator<CPointer<ShortVarOf<Short>>> = (receiver as CIterable<CVariable>).run {
    toDynamicArrayBlock3(array = array, size = size)
  }

  override fun hasNext(): Boolean = pointerIterator.hasNext()

  /**
   * The Short variable is returned widened to CVariable.
   */
  override fun next(): CVariable = pointerIterator.next().pointed
}
