package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {
  // Copies the floats into a native array and wraps it in a DynamicArray value.
  public fun FloatArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<FloatVarOf<Float>>> =
    DynamicArray.allocCValue<FloatVarOf<Float>>(size) {
      // The labeled this selects the source FloatArray, since the block's own receiver supplies
      // element and index.
      element.value = this@toDynamicArrayAllocCValue[index]
    }
}
