/*
 * Iterates a receiver's array and size as variables, dereferencing one Int pointer per step.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.pointed

class ToDynamicArrayIterator4(
  receiver: CVariable
) : Iterator<CVariable> {

  /**
   * Evaluated once at construction; a receiver that is not a CIterable makes the cast throw.
   */
  @Suppress("UNCHECKED_CAST")
  private val pointerIterator: Iterator<CPointer<IntVarOf<Int>>> = (receiver as CIterable<CVariable>).run {
    toDynamicArrayBlock4(array = array, size = size)
  }

  override fun hasNext(): Boolean = pointerIterator.hasNext()

  /**
   * The Int variable is returned widened to CVariable.
   */
  override fun next(): CVariable = pointerIterator.next().pointed
}
