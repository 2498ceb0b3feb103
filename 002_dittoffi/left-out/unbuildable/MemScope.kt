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

// Allocation helpers for OpaquePointerArray2: one allocates an array and fills it
// through a builder, the other copies a collection of pointers into a newly
// allocated array.
    public fun OpaquePointerArray2.Companion.allocPointer(
        init: CIterable.Builder<CPointerVarOf<CPointer<out CPointed>?>>.() -> Unit
    ): CPointer<OpaquePointerArray2> {
        val array = alloc<OpaquePointerArray2>()
        array.toList().forEachIndexed { index, it -> CIterable.Builder<CPointerVarOf<CPointer<out CPointed>?>>(index, it).init() }
        return array.ptr
    }

    public fun Collection<CPointerVarOf<CPointer<out CPointed>?>>.toOpaquePointerArray2Alloc(): OpaquePointerArray2 {
        val value = this
        // Rejects a collection of three or more with IllegalArgumentException before anything is
        // allocated, since the target holds only two slots; with fewer elements the remaining
        // slots are not written.
        require(value.size <= 2) { "Kotlin collection has ${value.size} elements. Target array can contain only 2." }
        // Slot stride for the offset; with 8-byte pointers, index 1 lands at byte 8.
        val size = CPointerVarOf.size.toInt()
        // Allocated in this arena, so the result is valid only while the scope lives.
        val result = alloc<OpaquePointerArray2>()
        value.forEachIndexed { index, i ->
            // Byte offset of the element slot inside the array
            val target = result.array.unsafePlus(size * index).pointed
            copyMemory(target, size, i)
        }
        return result
    }

// Allocation helpers that build typed native arrays inside this scope and return pointers to them.

    /**
     * Element storage comes from this arena, so the returned struct points into memory that stays
     * valid only while this MemScope is alive.
     */
    fun ShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ShortVarOf<Short>>> {
        // Read before the builder, where size names the struct field instead of the array's.
        val length = this@toDynamicArrayAllocCValue.size
        return cValue<DynamicArray<ShortVarOf<Short>>> {
            // The element storage lives in this scope, the struct itself is returned by value.
            array = this@MemScope.allocArray<ShortVarOf<Short>>(length)
            // Must equal the allocated length; an empty array yields size zero.
            this.size = length
            (this as CVariable).forEachIndexed { index, element ->
                CIterable.Builder(index, element).apply {
                    @Suppress("UNCHECKED_CAST")
                    (this.element as ShortVarOf<Short>).value = this@toDynamicArrayAllocCValue[this.index]
                }
            }
        }
    }

    // The element buffer is allocated in this scope; only the struct itself is copied into the returned value.
    public fun UShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UShortVarOf<UShort>>> {
        // Captured because inside the cValue block `this` is the struct being built, not the
        // array.
        val source = this
        return cValue<DynamicArray<UShortVarOf<UShort>>> {
            // The struct points into this scope's memory, so it stays valid only while this scope
            // does.
            array = this@MemScope.allocArray<UShortVarOf<UShort>>(source.size)
            size = source.size
            source.forEachIndexed { idx, item ->
                array!![idx].value = item
            }
        }
    }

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

    // Copies the unsigned shorts into a newly allocated signed Vector and returns it as a CValue.
    public fun UShortArray.toSignedVectorAllocCValue(): CValue<Vector<ShortVarOf<Short>>> =
        Vector.allocCValue<ShortVarOf<Short>>(size, size) {
            forEachIndexed<ShortVarOf<Short>> {
                // toShort keeps the same 16 bits, so values above 32767 turn negative, e.g. 65535
                // becomes -1.
                element.value = this@toSignedVectorAllocCValue[index].toShort()
            }
        }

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

    // Copies the array into a newly allocated native vector whose size and capacity equal the array length.
    fun LongArray.toUnsignedVectorAlloc(): Vector<ULongVarOf<ULong>> =
        with(Vector) { this@MemScope.alloc<ULongVarOf<ULong>>(size) }.apply {
            // toULong keeps the bits, so -1 becomes 18446744073709551615 instead of failing.
            forEachIndexed { index, element -> element.value = this@toUnsignedVectorAlloc[index].toULong() }
        }

    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFrom(values: LongArray): Vector<LongVarOf<Long>> {
        return values.toVectorAlloc()
    }

  /**
   * The returned pointer refers to memory allocated by this scope, not to anything the caller
   * owns.
   */
  fun LongArray.toVectorAllocPointer(): CPointer<Vector<LongVarOf<Long>>> =
      toVectorAlloc().ptr

    /**
     * The vector is allocated in this scope, so the pointer must not outlive it.
     */
    fun LongArray.toUnsignedVectorAllocPointer(): CPointer<Vector<ULongVarOf<ULong>>> =
        toUnsignedVectorAlloc().ptr

    @PublishedApi
    @Suppress("NOTHING_TO_INLINE")
    internal inline fun <T: CVariable> Vector<T>.createFromPointer(values: LongArray): CPointer<Vector<LongVarOf<Long>>> {
        return values.toVectorAllocPointer()
    }
}
