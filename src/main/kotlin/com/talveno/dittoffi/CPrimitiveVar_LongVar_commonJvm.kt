package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi
import com.talveno.kotlinx.cinterop.JvmTypesKt
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.TypesKt
import com.talveno.kotlinx.cinterop.nativeMemUtils

@ExperimentalForeignApi
public var LongVarOf<Long>.value: Long
    /**
     * Gets the value of variable represented by this pointer as 64-bit signed integer.
     */
    get() = TypesKt.getValue(this)
    /**
     * Sets the value of variable represented by this pointer as 64-bit signed integer.
     */
    set(value) = TypesKt.setValue(this, value)

/**
 * Pointer arithmetics: returns a pointer to the `index`-th element of the array of [Long]
 * values pointed to by this pointer.
 */
@ExperimentalForeignApi
@JvmName("plus\$Long")
public operator fun <T : LongVarOf<Long>> CPointer<T>?.plus(index: Long): CPointer<T>? {
  // Each Long element is 8 bytes, so index 3 moves the address forward by 24 bytes and a negative
  // index moves it backwards.
  return JvmTypesKt.interpretCPointer<T>(
      TypesKt.getRawValue(this) + index * 8)
}

/**
 * Pointer arithmetics: returns a pointer to the `index`-th element of the array of [Long]
 * values pointed to by this pointer.
 */
@ExperimentalForeignApi
@JvmName("plus\$Long")
public operator fun <T : LongVarOf<Long>> CPointer<T>?.plus(index: Int): CPointer<T>? {
  // The index is widened to Long before multiplying, so a large index cannot overflow:
  // Int.MAX_VALUE * 8 fits in a Long but not in an Int.
  return JvmTypesKt.interpretCPointer<T>(
      TypesKt.getRawValue(this) + index.toLong() * 8)
}

/**
 * Interprets the memory the pointer points to as a [Long] value and gets the `index`-th element
 * of the corresponding packed array.
 */
@ExperimentalForeignApi
@JvmName("get\$Long")
public operator fun CPointer<LongVarOf<Long>>.get(index: Int): Long {
  // This uses the same 8-byte stride as plus. The `!!` throws NullPointerException when no pointer
  // results for the computed address.
  val pointer =
      JvmTypesKt.interpretCPointer<LongVarOf<Long>>(
          TypesKt.getRawValue(this) + index.toLong() * 8)!!
  // A zero address leaves pointed null, and the `!!` below then throws instead of reading at
  // address zero.
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    // allocateInstance skips the LongVarOf constructor, so assigning rawPtr on the next line is
    // what gives the instance its address.
    val ret = nativeMemUtils.unsafe.allocateInstance(LongVarOf::class.java) as LongVarOf<Long>
    ret.rawPtr = ptr
    ret
  }

  return TypesKt.getValue(pointed!! as LongVarOf<Long>)
}

/**
 * Interprets the memory the pointer points to as a [Long] value and sets the `index`-th element
 * of the corresponding packed array to the given [value].
 */
@ExperimentalForeignApi
@JvmName("set\$Long")
public operator fun CPointer<LongVarOf<Long>>.set(index: Int, value: Long) {
  // The steps match the Int getter, but the value is written to 8 bytes at this address plus index
  // * 8.
  val pointer =
      JvmTypesKt.interpretCPointer<LongVarOf<Long>>(
          TypesKt.getRawValue(this) + index.toLong() * 8)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(LongVarOf::class.java) as LongVarOf<Long>
    ret.rawPtr = ptr
    ret
  }

  TypesKt.setValue(pointed!! as LongVarOf<Long>, value)
}

/**
 * Interprets the memory the pointer points to as a [Long] value and gets the `index`-th element
 * of the corresponding packed array.
 */
@ExperimentalForeignApi
@JvmName("get\$Long")
public operator fun CPointer<LongVarOf<Long>>.get(index: Long): Long {
  // The Long index is multiplied without widening, so index 2 still lands 16 bytes past the base.
  val pointer =
      JvmTypesKt.interpretCPointer<LongVarOf<Long>>(
          TypesKt.getRawValue(this) + index * 8)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(LongVarOf::class.java) as LongVarOf<Long>
    ret.rawPtr = ptr
    ret
  }

  return TypesKt.getValue(pointed!! as LongVarOf<Long>)
}

/**
 * Interprets the memory the pointer points to as a [Long] value and sets the `index`-th element
 * of the corresponding packed array to the given [value].
 */
@ExperimentalForeignApi
@JvmName("set\$Long")
public operator fun CPointer<LongVarOf<Long>>.set(index: Long, value: Long) {
  val pointer =
      JvmTypesKt.interpretCPointer<LongVarOf<Long>>(
          TypesKt.getRawValue(this) + index * 8)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(LongVarOf::class.java) as LongVarOf<Long>
    ret.rawPtr = ptr
    ret
  }

  TypesKt.setValue(pointed!! as LongVarOf<Long>, value)
}
