package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import kotlin.UShort
import kotlin.UShortArray

public class MemScope internal constructor() : ArenaBase() {

    public fun UShortArray.toVectorAllocCValue(): CValue<Vector<UShortVarOf<UShort>>> {

        val size: Int = this.size
        // Capacity equals size, so the vector gets no spare room.
        val capacity: Int = size


        val sizeInt = sizeOf<Vector<UShortVarOf<UShort>>>().toInt()
        val alignInt = alignOf<Vector<UShortVarOf<UShort>>>()
        val nullCValue = ZeroValue<Vector<UShortVarOf<UShort>>>(sizeInt, alignInt)


      return memScoped {
      // The struct starts all zero in the temporary scope.
      val ptr = nullCValue.placeTo(memScope)
      val nativePtr = ptr.rawValue // 结构体内存首地址

      val vectorObj = if (nativePtr  == nativeNullPtr) null else
          interpretNullablePointed<Vector<UShortVarOf<UShort>>>(nativePtr)

      val vec = vectorObj!!

      // The element array lives in this scope, not in the temporary one
      val sizeUShortArray = capacity.toLong() * sizeOf<UShortVarOf<UShort>>()
      // For example, 3 elements reserve 3 × 2 = 6 bytes, aligned for UShort.
      val ptrUShortArray = this@MemScope.alloc(sizeUShortArray, alignOf<UShortVarOf<UShort>>())
      val rawPtrArray = ptrUShortArray.rawPtr

      val cpointedUShortArray = if (rawPtrArray == nativeNullPtr) null else
          interpretNullablePointed<UShortVarOf<UShort>>(rawPtrArray)

      val uShortArray = cpointedUShortArray!!


          // These fields are set before the copy loop below, which reaches the elements through
          // vec.
          vec.array = uShortArray.ptr
          vec.size = size
          vec.capacity = capacity


          vectorIterator(vec).asSequence().toList().forEachIndexed { index, element ->
              element.value = this@toVectorAllocCValue[index]
          }

        // Copies the struct out by value before the temporary scope frees the placed one. The
        // copy's array pointer stays valid only while this MemScope lives.
        vec.readValue()
      }

    }



}
