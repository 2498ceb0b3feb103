package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr

class MemScope : ArenaBase() {

    /**
     * Allocates a DynamicArray backed by a native array of [size] elements and
     * runs [init] on a builder for each element.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.alloc(size: Int, init: CIterable.Builder<T>.() -> Unit): DynamicArray<T> {
        // The struct and its backing array both come from this arena, so they are freed with the
        // scope and must not be used after it ends.
        val array = alloc<DynamicArray<T>>().apply {
            this.array = allocArray<T>(size)
            this.size = size
        }

        // Init runs once per element, in index order, each with its own Builder.
        for ((index, value) in array.asSequence().toList().withIndex()) {
            CIterable.Builder(index, value).init()
        }

        return array
    }

    /**
     * Same as [alloc], but returns a pointer to the allocated DynamicArray.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.allocPointer(size: Int, init: CIterable.Builder<T>.() -> Unit): CPointer<DynamicArray<T>> {
        val array = alloc<DynamicArray<T>>().apply {
            this.array = allocArray<T>(size)
            this.size = size
        }

        for ((index, value) in array.asSequence().toList().withIndex()) {
            CIterable.Builder(index, value).init()
        }

        // The pointer refers to arena memory and is valid only while this scope lives.
        return array.ptr
    }
}
