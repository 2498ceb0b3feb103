/*
 * Helpers on a scope, whose allocations are freed together, copy Kotlin arrays into native vector
 * structs. Each struct holds an element pointer, a size, and a capacity equal to that size. For a
 * UShortArray the struct is filled in a temporary scope and returned by value, while its element
 * array is allocated in this scope. For a LongArray both the struct and its array come from this
 * scope. Either way the native data stays valid only until this scope's memory is released, and
 * the createFrom helpers just forward to the LongArray conversion.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.CIdentityConfig
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.IntVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.place
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.plus
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.set
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.unsafeAlloc
import com.talveno.kotlinx.cinterop.unsafeCValue
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.writeBytes
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.UIntArray
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.Unit
import kotlin.jvm.JvmName
import com.talveno.dittoffi.jvm.jvm.rethrow

public class MemScope : ArenaBase() {

    /**
     * The struct is returned by value, but its array field points into this MemScope, so the value
     * must not be used once this scope is cleared. For an empty array, size and capacity are both
     * 0.
     */
    public fun UShortArray.toVectorAllocCValue(): CValue<Vector<UShortVarOf<UShort>>> {

        val size: Int = this.size
        val capacity: Int = size


        val sizeInt = sizeOf<Vector<UShortVarOf<UShort>>>().toInt()
        val alignInt = alignOf<Vector<UShortVarOf<UShort>>>()
        // This is a zero-filled struct of Vector's size and alignment, so the pointer is null and
        // the counts are 0 until the fields are set below.
        val nullCValue = ZeroValue<Vector<UShortVarOf<UShort>>>(sizeInt, alignInt)


      // The inner memScoped holds the struct only while it is being filled. Inside it, memScope
      // names that inner scope, not this MemScope.
      return memScoped {
      val ptr = nullCValue.placeTo(memScope)
      val nativePtr = ptr.rawValue // 结构体内存首地址

      val vectorObj = if (nativePtr  == nativeNullPtr) null else
          interpretNullablePointed<Vector<UShortVarOf<UShort>>>(nativePtr)

      val vec = vectorObj!!

      // The element array lives in this scope, not in the temporary one
      val sizeUShortArray = capacity.toLong() * sizeOf<UShortVarOf<UShort>>()
      // The length in bytes is capacity times the element size. For example, 3 elements ask for 3
      // × 2 = 6 bytes, aligned like one UShort.
      val ptrUShortArray = this@MemScope.alloc(sizeUShortArray, alignOf<UShortVarOf<UShort>>())
      val rawPtrArray = ptrUShortArray.rawPtr

      val cpointedUShortArray = if (rawPtrArray == nativeNullPtr) null else
          interpretNullablePointed<UShortVarOf<UShort>>(rawPtrArray)

      // If the allocation yielded address 0, this !! throws NullPointerException before any field
      // is written.
      val uShortArray = cpointedUShortArray!!


          // The array pointer must be set before iterating, since the iterator below walks the
          // elements through vec.
          vec.array = uShortArray.ptr
          vec.size = size
          vec.capacity = capacity


          // Each element variable the iterator yields gets the source value at the same index.
          // This relies on the iterator visiting the array in order from index 0.
          vectorIterator(vec).asSequence().toList().forEachIndexed { index, element ->
              element.value = this@toVectorAllocCValue[index]
          }

        // readValue copies the struct's bytes out before the inner scope frees them. The copy
        // keeps the array address that lives in this MemScope.
        vec.readValue()
      }

    }

  // Copies the array into a newly allocated native vector whose capacity equals its length.
  fun LongArray.toVectorAlloc(): Vector<LongVarOf<Long>> {
    // Unlike the UShort version, the struct itself is allocated in this scope and returned as a
    // live variable rather than a copy.
    var it = alloc<Vector<LongVarOf<Long>>>()
    it.array = allocArray<LongVarOf<Long>>(size)
    it.size = size
    it.capacity = size
    // Each element is paired with its index. Inside this extension, get resolves to the receiver
    // LongArray, so x.element receives the source value at x.index.
    for (x in CIterator(it).asSequence().toList().mapIndexed { index, element -> CIterable.Builder(index, element) }) {
      x.element.value = get(x.index)
    }

    // Both the struct and its array belong to this scope and are freed together when it is
    // cleared.
    return it
  }

    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: LongArray): Vector<LongVarOf<Long>> {
        return values.toVectorAlloc()
    }

  /**
   * This returns the address of the struct built by toVectorAlloc, valid for as long as this
   * scope's memory is kept.
   */
  fun LongArray.toVectorAllocPointer(): CPointer<Vector<LongVarOf<Long>>> =
      toVectorAlloc().ptr

    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: LongArray): CPointer<Vector<LongVarOf<Long>>> {
        return values.toVectorAllocPointer()
    }
}
