/*
 * Gives pointers to unsigned 16-bit values index arithmetic and indexed reads and writes. The plus
 * overloads shift the raw address by index times 2 and reinterpret the result as a pointer. The
 * get and set operators build on plus, dereference with pointed, and read or write through the
 * value property, which hands off to the cinterop accessor.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value as cinteropValue
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
var UShortVarOf<UShort>.value: UShort
    inline get() = this.cinteropValue
    inline set(value) {
        this.cinteropValue = value
    }

// Each UShort element is 2 bytes wide.
@ExperimentalForeignApi
@JvmName("plus\$UShort")
inline operator fun <T : UShortVarOf<*>> CPointer<T>?.plus(index: Long): CPointer<T>? =
        interpretCPointer((this.rawValue + index * 2))

/**
 * The Int index is widened to Long first, so the byte offset is computed in Long arithmetic.
 */
@ExperimentalForeignApi
@JvmName("plus\$UShort")
inline operator fun <T : UShortVarOf<*>> CPointer<T>?.plus(index: Int): CPointer<T>? = this + index.toLong()

/**
 * For example, index 3 reaches the element 6 bytes past this pointer; the !! throws if plus
 * returns null.
 */
@ExperimentalForeignApi
@JvmName("get\$UShort")
internal inline operator fun CPointer<UShortVarOf<UShort>>.get(index: Int): UShort =
        (this + index.toLong())!!.pointed.value

@ExperimentalForeignApi
@JvmName("set\$UShort")
internal inline operator fun CPointer<UShortVarOf<UShort>>.set(index: Int, value: UShort) {
    (this + index.toLong())!!.pointed.value = value
}

/**
 * Long indices skip the widening step; a negative index moves the address backwards.
 */
@ExperimentalForeignApi
@JvmName("get\$UShort")
internal inline operator fun CPointer<UShortVarOf<UShort>>.get(index: Long): UShort =
        (this + index)!!.pointed.value

@ExperimentalForeignApi
@JvmName("set\$UShort")
internal inline operator fun CPointer<UShortVarOf<UShort>>.set(index: Long, value: UShort) {
    (this + index)!!.pointed.value = value
}
