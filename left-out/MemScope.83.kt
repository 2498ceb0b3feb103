package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue

class MemScope : ArenaBase() {
  // Builds a Vector whose array is allocated in this scope, then hands each element to init.
  inline fun <reified T : CVariable> Vector.Companion.allocCValue(
    size: Int,
    capacity: Int,
    init: CIterable.Builder<T>.() -> Unit
  ): CValue<Vector<T>> {
    return cValue<Vector<T>> {
      // The array belongs to this arena, so the returned value must not be used after the scope is
      // freed.
      array = this@MemScope.allocArray<T>(capacity)
      // The parameter shadows the field, hence this.
      this.size = size
      this.capacity = capacity
      forEachIndexed { index, element ->
        init(CIterable.Builder(index, element))
      }
    }
  }
}
