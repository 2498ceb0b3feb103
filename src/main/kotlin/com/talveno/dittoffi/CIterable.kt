/*
 * Lets native structs that expose a contiguous element array and its length be walked like Kotlin
 * collections. Every helper is built on pointerIterator, which yields one pointer per index.
 * iterator dereferences those pointers. The list-returning helpers first build the whole list with
 * toList, so they read every element before the caller's lambda runs. Elements are views of native
 * memory reached through pointers, so they stay usable only while the backing array does.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.plus
import com.talveno.kotlinx.cinterop.pointed

public interface CIterable<T : CVariable> {
    /**
     * Points at the first element; size counts elements, not bytes.
     */
    public val array: CPointer<T>

    public val size: Int

    public class Builder<T : CVariable>(public val index: Int, public val element: T)
}

/**
 * T must be reified because pointed needs the concrete element type.
 */
inline fun <SELF, reified T: CVariable> SELF.iterator(): Iterator<T> where SELF : CVariable, SELF : CIterable<T> {
  return object : Iterator<T> {
    /**
     * Created once per iterator, so separate iterators walk the array independently from index
     * zero.
     */
    private val pointerIterator = this@iterator.pointerIterator()

    override fun hasNext(): Boolean {
      return pointerIterator.hasNext()
    }

    override fun next(): T {
      // The result is a view over the element's memory, so writes through it reach the native
      // array.
      return pointerIterator.next().pointed
    }
  }
}

inline fun <SELF, reified T : CVariable> SELF.pointerIterator(): Iterator<CPointer<T>> where SELF : CVariable, SELF : CIterable<T> =
        withArrayAndSize { array, size ->
          // Yields a pointer to each element of the contiguous native array.
          (0 until size.toLong()).asSequence().map { index -> (array + index)!! }.iterator()
        }

inline fun <SELF, reified T: CVariable> SELF.asSequence(): Sequence<T> where SELF : CVariable, SELF : CIterable<T>
  = iterator().asSequence()

inline fun <SELF, reified T: CVariable> SELF.toList(): List<T> where SELF : CVariable, SELF : CIterable<T>
  = iterator().asSequence().toList()

/**
 * Streams elements one at a time without building a list, unlike forEachIndexed below.
 */
inline fun <SELF, reified T: CVariable> SELF.forEach(block: (T) -> Unit) where SELF : CVariable, SELF : CIterable<T> {
  for (item in iterator()) {
    block(item)
  }
}

inline fun <SELF, reified T: CVariable> SELF.forEachIndexed(block: (Int, T) -> Unit) where SELF : CVariable, SELF : CIterable<T> {
  toList().forEachIndexed(block)
}

inline fun <SELF, reified T: CVariable, R> SELF.map(transform: (T) -> R): List<R> where SELF : CVariable, SELF : CIterable<T>
  = toList().map(transform)

inline fun <SELF, reified T: CVariable, R: Any> SELF.mapNotNull(transform: (T) -> R?): List<R> where SELF : CVariable, SELF : CIterable<T>
  = toList().mapNotNull(transform)

inline fun <SELF, reified T: CVariable> SELF.filter(predicate: (T) -> Boolean): List<T> where SELF : CVariable, SELF : CIterable<T>
  = toList().filter(predicate)

inline fun <SELF, reified T: CVariable> SELF.asPointerSequence(): Sequence<CPointer<T>> where SELF : CVariable, SELF : CIterable<T>
  = pointerIterator().asSequence()

inline fun <SELF, reified T: CVariable> SELF.toListOfPointers(): List<CPointer<T>> where SELF : CVariable, SELF : CIterable<T>
  = pointerIterator().asSequence().toList()

@Suppress("NOTHING_TO_INLINE")
inline fun <SELF, T: CPointed> SELF.mapToPointers()
        : List<CPointer<T>> where SELF : CVariable, SELF : CIterable<CPointerVarOf<CPointer<T>>> = this.map {
  // Turns each element's native address into a CPointer<T>; a null result throws rather than being
  // dropped from the list.
  interpretCPointer<T>(nativeMemUtils.getNativePtr(it as NativePointed)) ?:
    throw NullPointerException("Non-optional pointer is not expected to be null.")
}
