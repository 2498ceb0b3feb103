package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi
import com.talveno.kotlinx.cinterop.JvmTypesKt
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.TypesKt
import com.talveno.kotlinx.cinterop.nativeMemUtils

@ExperimentalForeignApi
public var ShortVarOf<Short>.value: Short
    /**
     * Gets the value of variable represented by this pointer as 16-bit signed integer.
     */
    get() = TypesKt.getValue(this)
    /**
     * Sets the value of variable represented by this pointer as 16-bit signed integer.
     */
    set(value) = TypesKt.setValue(this, value)

/**
 * Pointer arithmetics: returns a pointer to the `index`-th element of the array of [Short]
 * values pointed to by this pointer.
 */
@ExperimentalForeignApi
@JvmName("plus\$Short")
public operator fun <T : ShortVarOf<Short>> CPointer<T>?.plus(index: Long): CPointer<T>? {
  // Each Short element is 2 bytes, so index 5 moves the address forward by 10 bytes and a negative
  // index moves it backwards.
  return JvmTypesKt.interpretCPointer<T>(
      TypesKt.getRawValue(this) + index * 2)
}

/**
 * Pointer arithmetics: returns a pointer to the `index`-th element of the array of [Short]
 * values pointed to by this pointer.
 */
@ExperimentalForeignApi
@JvmName("plus\$Short")
public operator fun <T : ShortVarOf<Short>> CPointer<T>?.plus(index: Int): CPointer<T>? {
  // Widening to Long first keeps index * 2 from overflowing Int for indexes above Int.MAX_VALUE /
  // 2.
  return JvmTypesKt.interpretCPointer<T>(
      TypesKt.getRawValue(this) + index.toLong() * 2)
}

/**
 * Interprets the memory the pointer points to as a [Short] value and gets the `index`-th element
 * of the corresponding packed array.
 */
@ExperimentalForeignApi
@JvmName("get\$Short")
public operator fun CPointer<ShortVarOf<Short>>.get(index: Int): Short {
  // This uses the same 2-byte stride as plus. The `!!` throws NullPointerException when no pointer
  // results for the computed address.
  val pointer =
      JvmTypesKt.interpretCPointer<ShortVarOf<Short>>(
          TypesKt.getRawValue(this) + index.toLong() * 2)!!
  // A zero address leaves pointed null, so the `!!` below throws rather than reading at address
  // zero.
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    // allocateInstance bypasses the ShortVarOf constructor, so the rawPtr assignment on the next
    // line is the only source of the address.
    val ret = nativeMemUtils.unsafe.allocateInstance(ShortVarOf::class.java) as ShortVarOf<Short>
    ret.rawPtr = ptr
    ret
  }

  return TypesKt.getValue(pointed!! as ShortVarOf<Short>)
}

/**
 * Interprets the memory the pointer points to as a [Short] value and sets the `index`-th element
 * of the corresponding packed array to the given [value].
 */
@ExperimentalForeignApi
@JvmName("set\$Short")
public operator fun CPointer<ShortVarOf<Short>>.set(index: Int, value: Short) {
  // The steps match the Int getter, but the value is written to 2 bytes at this address plus index
  // * 2. Index 0 writes at the base address itself.
  val pointer =
      JvmTypesKt.interpretCPointer<ShortVarOf<Short>>(
          TypesKt.getRawValue(this) + index.toLong() * 2)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(ShortVarOf::class.java) as ShortVarOf<Short>
    ret.rawPtr = ptr
    ret
  }

  TypesKt.setValue(pointed!! as ShortVarOf<Short>, value)
}

/**
 * Interprets the memory the pointer points to as a [Short] value and gets the `index`-th element
 * of the corresponding packed array.
 */
@ExperimentalForeignApi
@JvmName("get\$Short")
public operator fun CPointer<ShortVarOf<Short>>.get(index: Long): Short {
  // The Long index is multiplied without widening, so index 4 still lands 8 bytes past the base.
  val pointer =
      JvmTypesKt.interpretCPointer<ShortVarOf<Short>>(
          TypesKt.getRawValue(this) + index * 2)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(ShortVarOf::class.java) as ShortVarOf<Short>
    ret.rawPtr = ptr
    ret
  }

  return TypesKt.getValue(pointed!! as ShortVarOf<Short>)
}

/**
 * Interprets the memory the pointer points to as a [Short] value and sets the `index`-th element
 * of the corresponding packed array to the given [value].
 */
@ExperimentalForeignApi
@JvmName("set\$Short")
public operator fun CPointer<ShortVarOf<Short>>.set(index: Long, value: Short) {
  val pointer =
      JvmTypesKt.interpretCPointer<ShortVarOf<Short>>(
          TypesKt.getRawValue(this) + index * 2)!!
  val ptr = JvmTypesKt.toNativePtr(pointer.value)
  val pointed: NativePointed? = if (ptr == JvmTypesKt.nativeNullPtr) null else {
    val ret = nativeMemUtils.unsafe.allocateInstance(ShortVarOf::class.java) as ShortVarOf<Short>
    ret.rawPtr = ptr
    ret
  }

  TypesKt.setValue(pointed!! as ShortVarOf<Short>, value)
}
