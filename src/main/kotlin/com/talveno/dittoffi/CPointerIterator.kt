/*
 * Walks a native array of pointer-sized slots and yields the address of each slot in order. The
 * cursor i starts at 0, and next throws NoSuchElementException once i reaches size.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.COpaquePointerVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.toNativePtr

/**
 * [Iterator] for individual [CPointer] elements of a [CIterable] instance.
 */
public class CPointerIterator(
    private val size: Int,
    private val array: CPointer<*>,
) : Iterator<CPointer<*>> {
    private var i: Int = 0

    // Byte distance between two consecutive elements of the array.
    private val elementSize: Long = sizeOf<COpaquePointerVar>()

    override fun hasNext(): Boolean {
        return i < size
    }

    override fun next(): CPointer<*> {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        // With 8-byte pointer slots, i = 2 gives offset 16.
        val offset = i * elementSize
        // Yields the address of the slot itself (base plus offset), not the pointer value stored
        // in it.
        val ret = interpretCPointer<CPointed>(array.value.toNativePtr() + offset)
            ?: throw IllegalStateException(
                "unsafePlus does not expect null pointers.",
            )
        // The cursor advances only after a pointer is built, so a failed conversion leaves it
        // unchanged.
        i++
        return ret
    }
}
