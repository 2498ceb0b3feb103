package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {
  // The backing array is allocated in this scope, so it stays valid as long as the scope does.
  public fun ULongArray.toVectorAllocCValue(): CValue<Vector<ULongVarOf<ULong>>> {
    // Size and capacity both equal the array length, so the vector is exactly full; an empty array
    // gives an empty vector.
    val cValue = Vector.allocCValue<ULongVarOf<ULong>>(
        size = this@toVectorAllocCValue.size,
        capacity = this@toVectorAllocCValue.size
    ) {
      element.value = this@toVectorAllocCValue[index]
    }

    return cValue
  }
}
