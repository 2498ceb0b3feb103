package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
  // Copies the array into a native dynamic array of unsigned longs allocated in this scope
  // and returns it as a C value.
  public fun LongArray.toUnsignedDynamicArrayAllocCValue(): CValue<DynamicArray<ULongVarOf<ULong>>> =
    DynamicArray.allocCValue<ULongVarOf<ULong>>(size) {
      // toULong keeps the bits, so -1 becomes 18446744073709551615 instead of failing or clamping.
      element.value = this@toUnsignedDynamicArrayAllocCValue[index].toULong()
    }
}
