/*
 * Presents a CIterable receiver as an iterator of CVariable, stepping through the UByte pointers
 * that uByteVarPointers derives from its array and size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed

class UByteVarPointerIterator(receiver: CVariable) : Iterator<CVariable> {
  /**
   * The pointer sequence is fixed once, when the object is built, and a receiver that is not a
   * CIterable throws ClassCastException here.
   */
  private val pointerIterator: Iterator<CPointer<UByteVarOf<UByte>>> =
    uByteVarPointers((receiver as CIterable<*>).array, (receiver as CIterable<*>).size)

  override fun hasNext() = pointerIterator.hasNext()
  override fun next(): CVariable = pointerIterator.next().pointed
}
