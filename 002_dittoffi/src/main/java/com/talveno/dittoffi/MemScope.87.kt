package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {
  // Copies the array into a vector whose element storage is allocated in this scope.
  public fun BooleanArray.toVectorAllocCValue(): CValue<Vector<BooleanVarOf<Boolean>>> {
    // Captured here because inside the cValue block, size names the vector's own field.
    val capacity = size
    return cValue<Vector<BooleanVarOf<Boolean>>> {
      // The buffer is freed with this scope, so the vector must not outlive it.
      array = allocArray<BooleanVarOf<Boolean>>(capacity)
      size = this@toVectorAllocCValue.size
      this.capacity = capacity
      forEachIndexed { index, element ->
          (element as BooleanVarOf<Boolean>).value = this@toVectorAllocCValue[index]
        }
    }
  }
}
