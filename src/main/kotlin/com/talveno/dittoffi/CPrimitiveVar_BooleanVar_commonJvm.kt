/*
 * Lets Boolean C variables be used like arrays. plus steps a pointer by index bytes, then get and
 * set dereference the result and go through a value property that forwards to the library's value.
 * The Byte conversions store true as 1 and read any nonzero byte back as true.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value as cinteropValue
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
inline var BooleanVarOf<Boolean>.value: Boolean
    get() = this.cinteropValue
    set(value) { this.cinteropValue = value }

@ExperimentalForeignApi
inline fun Boolean.toByte(): Byte = if (this) 1 else 0
/**
 * Any nonzero byte counts as true, so 2 gives true and only 0 gives false.
 */
@ExperimentalForeignApi
inline fun Byte.toBoolean(): Boolean = (this != 0.toByte())

/**
 * Each element counts as one byte, so index 3 moves the raw address forward by 3. The receiver may
 * be null.
 */
@ExperimentalForeignApi
@JvmName("plus\$Boolean")
inline operator fun <reified T: BooleanVarOf<*>> CPointer<T>?.plus(index: Long): CPointer<T>? = interpretCPointer<T>(this.rawValue + index * 1)
@ExperimentalForeignApi
@JvmName("plus\$Boolean")
inline operator fun <reified T: BooleanVarOf<*>> CPointer<T>?.plus(index: Int): CPointer<T>? = interpretCPointer<T>(this.rawValue + index * 1)

@ExperimentalForeignApi
@JvmName("get\$Boolean")
inline operator fun CPointer<BooleanVarOf<Boolean>>.get(index: Int): Boolean {
    // The !! throws NullPointerException if the stepped pointer comes back null.
    return (this + index)!!.pointed.value
}

@ExperimentalForeignApi
@JvmName("set\$Boolean")
inline operator fun CPointer<BooleanVarOf<Boolean>>.set(index: Int, value: Boolean) {
    (this + index)!!.pointed.value = value
}

@ExperimentalForeignApi
@JvmName("get\$Boolean")
inline operator fun CPointer<BooleanVarOf<Boolean>>.get(index: Long): Boolean {
    return (this + index)!!.pointed.value
}

@ExperimentalForeignApi
@JvmName("set\$Boolean")
inline operator fun CPointer<BooleanVarOf<Boolean>>.set(index: Long, value: Boolean) {
    (this + index)!!.pointed.value = value
}
