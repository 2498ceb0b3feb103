package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.zeroValue

public class MemScope : ArenaBase() {
  /**
   * Converts this LongArray into a native Vector whose element buffer is allocated
   * in this scope, and reads the resulting C value back.
   */
  public fun LongArray.toVectorAllocCValue(): CValue<Vector<LongVarOf<Long>>> {
                val thisArray = this
                val size = thisArray.size
                // Capacity equals size with no spare room; an empty array gives zero for both.
                val capacity = size
                return zeroValue<Vector<LongVarOf<Long>>>().copy {
                  // The buffer is allocated in this arena, so the returned Vector points into
                  // memory this scope owns and must not be used after the scope releases it.
                  val array = this@MemScope.allocArray<LongVarOf<Long>>(capacity.toLong())
                  this.array = array
                  this.size = size
                  this.capacity = capacity
                  var index = 0L
                  while (index < size) {
                    // Values are copied, so later changes to the LongArray do not reach the
                    // Vector.
                    val px = thisArray[index.toInt()]
                    val x = array[index]
                    x.value = px
                    index++
                  }
                }
  }
}
