package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import kotlin.ULong
import kotlin.jvm.JvmName

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArray(): LongArray
        where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

// A null pointer yields null instead of an array
@JvmName("toLongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toLongArray(): LongArray?
        where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed?.toLongArray()

/**
 * Copies each element into a new Kotlin array, so later changes to the native memory do not show
 * in the result. A size of zero gives an empty array.
 */
@JvmName("toFloatArrayFromFloat")
inline fun <SELF> SELF.toFloatArray(): FloatArray
        where SELF : CVariable, SELF : CIterable<FloatVarOf<Float>> =
    withArrayAndSize { array, size -> FloatArray(size.toInt()) { array[it] } }

// Copies the struct into a temporary scope before reading its elements
@JvmName("toFloatArrayFromFloat")
inline fun <reified T> CValue<T>.toFloatArray(): FloatArray
        where T : CStructVar, T : CIterable<FloatVarOf<Float>> =
    useContents { toFloatArray() }

/**
 * Reads the struct the pointer targets, then copies its elements as above.
 */
@JvmName("toFloatArrayFromFloat")
inline fun <reified T> CPointer<T>.toFloatArray(): FloatArray
        where T : CVariable, T : CIterable<FloatVarOf<Float>> =
    pointed.toFloatArray()

/**
 * Follows the pointer stored in this variable. This overload's return type is not nullable.
 */
@JvmName("toFloatArrayFromFloat")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toFloatArray(): FloatArray
        where T : CVariable, T : CIterable<FloatVarOf<Float>> =
    pointed.toFloatArray()

// A null pointer yields null instead of an array
@JvmName("toFloatArrayFromFloat")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toFloatArray(): FloatArray?
        where T : CVariable, T : CIterable<FloatVarOf<Float>> =
    pointed?.toFloatArray()

/**
 * Same element-by-element copy as the float version, for double elements.
 */
@JvmName("toDoubleArrayFromDouble")
inline fun <SELF> SELF.toDoubleArray(): DoubleArray
        where SELF : CVariable, SELF : CIterable<DoubleVarOf<Double>> =
    withArrayAndSize { array, size -> DoubleArray(size.toInt()) { array[it] } }
