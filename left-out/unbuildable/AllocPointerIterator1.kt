/*
 * Wraps a receiver's array and size as an iterator over the variables its pointers point to.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.pointed

class AllocPointerIterator1(
  receiver: CVariable
) : Iterator<CVariable> {

  /**
   * Built once at construction, so a receiver that is not a CIterable throws ClassCastException
   * here.
   */
  @Suppress("UNCHECKED_CAST")
  private val pointerIterator  = (receiver as CIterable<CVariable>).run {
    allocPointerBlock1(array = array, size = size)
  }

  override fun hasNext(): Boolean = pointerIterator.hasNext()

  override fun next(): CVariable = pointerIterator.next().pointed
}
