/*
 * Iterates a receiver's array and size as variables, dereferencing one Boolean pointer per step.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

class ToDynamicArrayIterator1(
  receiver: CVariable
) : Iterator<CVariable> {

  /**
   * Evaluated once at construction; a receiver that is not a CIterable makes the cast throw.
   */
  @Suppress("UNCHECKED_CAST")
  private val pointerIterator: Iterator<CPointer<BooleanVarOf<Boolean>>> = (receiver as CIterable<CVariable>).run {
    toDynamicArrayBlock1(array = array, size = size)
  }

  override fun hasNext(): Boolean = pointerIterator.hasNext()

  /**
   * The Boolean variable is returned widened to CVariable.
   */
  override fun next(): CVariable = pointerIterator.next().pointed
}
