/*
 * Gives Int access to native memory by indexing a raw pointer address in fixed 4-byte steps, in
 * the same way as the Float helpers. The plus functions return a shifted typed pointer, while get
 * and set view the computed address as IntVarOf<Int> and go through the library's value property.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value as nativeValue
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * Reads and writes through the nativeValue alias, since a plain value here would refer back to
 * this property itself.
 */
@ExperimentalForeignApi
inline var IntVarOf<Int>.value: Int get() = nativeValue
    set(value) {
        nativeValue = value
    }

/**
 * Shifts by index times 4 bytes, so index -1 gives rawValue - 4.
 */
@ExperimentalForeignApi
@JvmName("plus\$Int")
inline fun <T : IntVarOf<*>> CPointer<T>?.plusInt(index: Long): CPointer<T>? =
    interpretCPointer(rawValue + index * (4L))

/**
 * Returns the pointer to the [IntVarOf] element at the specified [index] past `this`.
 */
@ExperimentalForeignApi
@JvmName("plus\$Int")
inline fun <T : IntVarOf<*>> CPointer<T>?.plusInt(index: Int): CPointer<T>? =
    plusInt(index.toLong())

@ExperimentalForeignApi
@JvmName("get\$Int")
inline fun CPointer<*>.getInt(index: Int): Int {
    val uintPtr = rawValue
    // Multiplying by 4L widens the Int index to Long before adding, so index 5 lands 20 bytes past
    // this.
    val ptr = interpretCPointer<IntVarOf<Int>>(uintPtr + index * (4L))
    // The !! throws if interpretCPointer returns null.
    val pointed = ptr!!.pointed
    return pointed.nativeValue
}

@ExperimentalForeignApi
@JvmName("set\$Int")
inline fun CPointer<*>.setInt(index: Int, value: Int) {
    val uintPtr = rawValue
    val ptr = interpretCPointer<IntVarOf<Int>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    pointed.nativeValue = value
}

@ExperimentalForeignApi
@JvmName("get\$Int")
inline fun CPointer<*>.getInt(index: Long): Int {
    val uintPtr = rawValue
    val ptr = interpretCPointer<IntVarOf<Int>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    return pointed.nativeValue
}

@ExperimentalForeignApi
@JvmName("set\$Int")
inline fun CPointer<*>.setInt(index: Long, value: Int) {
    val uintPtr = rawValue
    val ptr = interpretCPointer<IntVarOf<Int>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    pointed.nativeValue = value
}
