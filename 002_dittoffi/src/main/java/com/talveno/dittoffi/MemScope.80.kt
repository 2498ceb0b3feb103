package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.jvm.JvmName

public class MemScope : ArenaBase() {
  // Allocates a DynamicArray in this scope, backed by a freshly allocated pointer array
  // holding the collection's pointers in order.
  @JvmName("toDynamicArrayOfPointersAllocPointer")
  public inline fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAllocPointer():
      CPointer<DynamicArray<CPointerVarOf<CPointer<T>>>> {
    val dynamicArrayToAlloc = this
    val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()

    val dynamicArray = alloc<DynamicArray<CPointerVarOf<CPointer<T>>>>()

    val array = allocArray<CPointerVarOf<CPointer<T>>>(dynamicArrayToAlloc.size)

    // The loop below finds each slot through this field, so this assignment must come before it.
    dynamicArray.array = array

    dynamicArray.size = dynamicArrayToAlloc.size

    // With an 8-byte elementSize, index 3 is written 24 bytes past the array start. An empty
    // collection skips the loop and leaves size 0.
    dynamicArrayToAlloc.forEachIndexed { index, element ->
      // Byte offset of the slot for this index from the start of the array.
      val slot = interpretCPointer<CPointerVarOf<CPointer<T>>>(
          dynamicArray.array.rawValue + (elementSize * index).toLong())
          ?: error("unsafePlus does not expect null pointers.")
      val target = slot.pointed
      // Only the element's address is stored here, not the data it points to.
      nativeMemUtils.putNativePtr(target, element.rawValue)
    }

    return dynamicArray.ptr

  }
}
