package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
  // Copies the doubles into a DynamicArray value whose element storage is allocated in this scope.
  public fun DoubleArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<DoubleVarOf<`Double`>>> =
    DynamicArray.allocCValue<DoubleVarOf<Double>>(size) {
      // The labeled this selects the source array, because element and index come from the
      // lambda's own receiver.
      element.value = this@toDynamicArrayAllocCValue[index]
    }
}
