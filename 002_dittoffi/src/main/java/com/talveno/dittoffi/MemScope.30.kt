package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr

import kotlin.UByte

class MemScope : ArenaBase() {

  inline fun Collection<UByteVarOf<UByte>>.toUByteArray16Alloc(): UByteArray16 {
      val collection = this
      // More than 16 elements is rejected; fewer fills only the leading slots.
      if (collection.size > 16) {
          throw IllegalArgumentException("Kotlin collection has ${collection.size} elements. Target array can contain only 16.")
      }
      // Slot offsets are byte offsets; with 1-byte elements, index 3 lands at offset 3.
      val elementSize = UByteVarOf.size.toInt()
      return unsafeAlloc<UByteArray16> {
          // Copy each element's bytes into its slot of the fixed-size array.
          collection.forEachIndexed { index, element ->
              val targetElement = array.unsafePlus(elementSize * index).pointed
              copyMemory(targetElement, elementSize, element)
          }
      }
  }

  fun Collection<UByteVarOf<UByte>>.toUByteArray16AllocPointer(): CPointer<UByteArray16> {
      return toUByteArray16Alloc().ptr
  }

  fun <T : CVariable> DynamicArray.Companion.alloc(array: CPointer<T>, size: Int): DynamicArray<T> {
      // Qualified with this@MemScope so the scope's own alloc is called rather than this companion
      // extension recursing into itself.
      return this@MemScope.alloc<DynamicArray<T>> {
          this.array = array
          this.size = size
      }
  }

  fun <T : CVariable> DynamicArray.Companion.allocPointer(array: CPointer<T>, size: Int): CPointer<DynamicArray<T>> {
      return DynamicArray.alloc(array, size).ptr
  }
}
