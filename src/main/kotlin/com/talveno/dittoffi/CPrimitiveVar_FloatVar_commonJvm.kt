/*
 * Gives Float access to native memory by indexing a raw pointer address in fixed 4-byte steps. The
 * plus functions only return a shifted typed pointer, while get and set build the same address,
 * view it as FloatVarOf<Float> and read or write it through the library's value property. Each Int
 * overload gives the same address as its Long counterpart.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value as nativeValue
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * The aliased import nativeValue lets this getter and setter reach the library property rather
 * than referring back to this same-named property.
 */
@ExperimentalForeignApi
inline var FloatVarOf<Float>.value: Float get() = nativeValue
    set(value) {
        nativeValue = value
    }

/**
 * Moves the raw address by index times 4 bytes, so index 3 gives rawValue + 12.
 */
@ExperimentalForeignApi
@JvmName("plus\$Float")
inline fun <T : FloatVarOf<*>> CPointer<T>?.plusFloat(index: Long): CPointer<T>? = interpretCPointer(rawValue + index * (4L))

/**
 * Returns the pointer to the [FloatVarOf] element at the specified [index] past `this`.
 */
@ExperimentalForeignApi
@JvmName("plus\$Float")
inline fun <T : FloatVarOf<*>> CPointer<T>?.plusFloat(index: Int): CPointer<T>? = plusFloat(index.toLong())

@ExperimentalForeignApi
@JvmName("get\$Float")
inline fun CPointer<*>.getFloat(index: Int): Float {
    val uintPtr = rawValue
    // The 4L factor widens an Int index to Long before the multiply, so index 2 addresses the
    // float 8 bytes past this without Int overflow.
    val ptr = interpretCPointer<FloatVarOf<Float>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    return pointed.nativeValue
}

@ExperimentalForeignApi
@JvmName("set\$Float")
inline fun CPointer<*>.setFloat(index: Int, value: Float) {
    val uintPtr = rawValue
    val ptr = interpretCPointer<FloatVarOf<Float>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    pointed.nativeValue = value
}

@ExperimentalForeignApi
@JvmName("get\$Float")
inline fun CPointer<*>.getFloat(index: Long): Float {
    val uintPtr = rawValue
    val ptr = interpretCPointer<FloatVarOf<Float>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    return pointed.nativeValue
}

@ExperimentalForeignApi
@JvmName("set\$Float")
inline fun CPointer<*>.setFloat(index: Long, value: Float) {
    val uintPtr = rawValue
    val ptr = interpretCPointer<FloatVarOf<Float>>(uintPtr + index * (4L))
    val pointed = ptr!!.pointed
    pointed.nativeValue = value
}
