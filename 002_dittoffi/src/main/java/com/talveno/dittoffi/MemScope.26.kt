package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf
import kotlin.UByte

// Helpers that copy a collection of byte variables into a fixed-size native byte array,
// returning either the array itself or a pointer to it.
public class MemScope internal constructor() : ArenaBase() {
  /**
   * Copies up to eight byte variables in order into a new UByteArray8 allocated in this scope, so
   * the result lives only as long as the scope.
   */
  public fun Collection<UByteVarOf<UByte>>.toUByteArray8Alloc(): UByteArray8 {
    // Checked before allocating, so an oversized collection throws IllegalArgumentException and
    // allocates nothing.
    require(this@toUByteArray8Alloc.size <= 8) {
      "Kotlin collection has ${this@toUByteArray8Alloc.size} elements. Target array can contain only 8."
    }
    val elementSize: Int = sizeOf<UByteVarOf<UByte>>().toInt()
    // With fewer than eight elements, the trailing slots are not written by this function.
    val arrayInstance = alloc<UByteArray8>()
    // With elementSize 1, index 3 writes at byte offset 3.
    this@toUByteArray8Alloc.forEachIndexed { index, element ->
      // The offset is in bytes from the start of the array
      val dstPtr = checkNotNull(
          interpretCPointer<UByteVarOf<UByte>>(arrayInstance.array.rawValue + (elementSize * index).toLong())
      ) { "unsafePlus does not expect null pointers." }
      copyMemory(dstPtr.pointed, elementSize, element)
    }
    return arrayInstance
  }

  /**
   * Same copy as toUByteArray8Alloc.
   */
  public fun Collection<UByteVarOf<UByte>>.toUByteArray8AllocPointer(): CPointer<UByteArray8> {
    require(this@toUByteArray8AllocPointer.size <= 8) {
      "Kotlin collection has ${this@toUByteArray8AllocPointer.size} elements. Target array can contain only 8."
    }
    val elementSize: Int = sizeOf<UByteVarOf<UByte>>().toInt()
    val arrayInstance = alloc<UByteArray8>()
    this@toUByteArray8AllocPointer.forEachIndexed { index, element ->
      // The offset is in bytes from the start of the array
      val dstPtr = checkNotNull(
          interpretCPointer<UByteVarOf<UByte>>(arrayInstance.array.rawValue + (elementSize * index).toLong())
      ) { "unsafePlus does not expect null pointers." }
      copyMemory(dstPtr.pointed, elementSize, element)
    }
    // The pointer must not be used after this scope releases its memory.
    return arrayInstance.ptr
  }
}
