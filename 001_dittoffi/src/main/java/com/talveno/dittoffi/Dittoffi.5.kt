package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UShort

// Overloads that convert C pointers, values and variables holding unsigned shorts and ints
// into Kotlin arrays.

// The pointer must not be null.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toUShortArray()

// Yields null when the variable holds a null pointer.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray?
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed?.toUShortArray()

// The pointer must not be null.
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toShortArray()

// Yields null when the variable holds a null pointer.
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray?
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed?.toShortArray()

/**
 * Each unsigned short is reinterpreted as a signed Short, so values above 32767 wrap to negatives:
 * 65535 becomes -1 and 32768 becomes -32768. The array length is the size that withArrayAndSize
 * reports.
 */
@JvmName(name = "toShortArrayFromUShort")
public inline fun <SELF> SELF.toShortArray(): ShortArray
    where SELF : CVariable, SELF : CIterable<UShortVarOf<UShort>> =
        withArrayAndSize { array, size -> ShortArray(size.toInt()) { array[it].toShort() } }

/**
 * The array is built inside useContents, so the struct contents are read only while that block
 * runs.
 */
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CValue<T>.toShortArray(): ShortArray
    where T : CStructVar, T : CIterable<UShortVarOf<UShort>> = useContents { toShortArray() }

/**
 * The receiver is a non-null pointer, so the target is always read directly.
 */
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CPointer<T>.toShortArray(): ShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toShortArray()

/**
 * Ints are copied unchanged, with one element per reported size.
 */
@JvmName(name = "toIntArrayFromInt")
public inline fun <SELF> SELF.toIntArray(): IntArray
    where SELF : CVariable, SELF : CIterable<IntVarOf<Int>> =
        withArrayAndSize { array, size -> IntArray(size.toInt()) { array[it] } }
