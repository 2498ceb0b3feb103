package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

  // Copies the array into a newly allocated native vector whose capacity equals its length.
  fun LongArray.toVectorAlloc(): Vector<LongVarOf<Long>> {
    var it = alloc<Vector<LongVarOf<Long>>>()
    it.array = allocArray<LongVarOf<Long>>(size)
    it.size = size
    it.capacity = size
    // Each native slot is paired with its index and filled from the same array position; an empty
    // array writes nothing.
    for (x in CIterator(it).asSequence().toList().mapIndexed { index, element -> CIterable.Builder(index, element) }) {
      x.element.value = get(x.index)
    }

    return it
  }

  /**
   * The returned pointer refers to memory allocated by this scope, not to anything the caller
   * owns.
   */
  fun LongArray.toVectorAllocPointer(): CPointer<Vector<LongVarOf<Long>>> =
      toVectorAlloc().ptr
}
