/*
 * Converts between fixed-size native arrays and Kotlin arrays, strings and collections, and
 * exposes a hook that passes the Android context to native code. Reading goes from a CIterable's
 * array and size, through withArrayAndSize, into a new Kotlin array. Overloads for a CValue (read
 * through useContents, or placed into memScoped storage), a CPointer and a pointer variable each
 * reduce to that variable-level reader. String decoding builds a ByteArray first and then decodes
 * it. Writing goes the other way: a Kotlin array, string or collection is checked against a
 * struct's fixed capacity of 2, 8, 15 or 16, written into native storage and returned as a CValue.
 * A top-level initializer loads the native callbacks library when the file class is initialized,
 * before the Android context call runs.
 */
@file:JvmName("dittoffi")

package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents
import android.content.Context
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.FloatVarOf
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.loadKonanLibrary
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.writeBytes
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.jvm.JvmName
import com.talveno.dittoffi.jvm.jvm.rethrow

// Copies a native byte or unsigned byte array out of a pointer, a struct value or a variable,
// by way of the array and size of its CIterable.

@JvmName(name = "toByteArrayFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    // Dereferences the stored pointer with no null check, then hands the pointed variable to the
    // variable-level reader for signed bytes.
    val pointed = this.pointed
    return pointed.toByteArray()
}

/**
 * This receiver is the cinterop pointer variable, whose pointed may be null. A null stored pointer
 * stops the let and returns null.
 */
@JvmName(name = "toByteArrayFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    return (this.pointed)?.let {
        it.toByteArray()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <SELF> SELF.toUByteArray(): UByteArray where SELF : CVariable, SELF : CIterable<ByteVarOf<Byte>> {
    // The iterable's size sets the output length and the index runs from 0 until size, so a size
    // of 0 gives an empty array.
    return withArrayAndSize { array, size -> UByteArray(size) { array[it].toUByte() } }
}

/**
 * useContents makes the struct's contents the receiver, so the inner call resolves to the
 * variable-level Byte reader above.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CValue<T>.toUByteArray(): UByteArray where T : CStructVar, T : CIterable<ByteVarOf<Byte>> {
    return useContents { toUByteArray() }
}

/**
 * Reads through the pointer to the variable it targets and converts that variable.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CPointer<T>.toUByteArray(): UByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    val pointed = this.pointed
    return pointed.toUByteArray()
}

/**
 * Same path through the package's own pointer variable, whose pointed is used without a null
 * check.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    val pointed = this.pointed
    return pointed.toUByteArray()
}

/**
 * A null stored pointer short-circuits the let, so the caller gets null instead of an array.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    return (this.pointed)?.let {
        it.toUByteArray()
    }
}

/**
 * UByte elements need no conversion, so each slot is taken as is into the new array.
 */
@OptIn(ExperimentalUnsignedTypes::class)
@JvmName(name = "toUByteArrayFromUByte")
inline fun <SELF> SELF.toUByteArray(): UByteArray where SELF : CVariable, SELF : CIterable<UByteVarOf<UByte>> {
    return withArrayAndSize { array, size -> UByteArray(size) { array[it] } }
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CValue<T>.toUByteArray(): UByteArray
    where T: CStructVar, T: CIterable<UByteVarOf<UByte>> {
    return useContents {
        toUByteArray()
    }
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CPointer<T>.toUByteArray(): UByteArray
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed.toUByteArray()
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed.toUByteArray()
}

@JvmName("toUByteArrayFromUByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUByteArray(): UByteArray?
    where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed?.toUByteArray()
}

// Copies the iterable's elements into a new ByteArray.
@JvmName("toByteArrayFromUByte")
inline fun <SELF> SELF.toByteArray(): ByteArray
    where SELF: CVariable, SELF: CIterable<UByteVarOf<UByte>> {
    // Unsigned bytes are narrowed to signed by bit pattern: 255 turns into -1, 128 into -128 and 7
    // stays 7.
    return withArrayAndSize { array, size -> ByteArray(size) { array[it].toByte() } }
}

/**
 * The struct is read in place through useContents, and the ByteArray is complete before the block
 * returns.
 */
@JvmName("toByteArrayFromUByte")
inline fun <reified T> CValue<T>.toByteArray(): ByteArray
        where T: CStructVar, T: CIterable<UByteVarOf<UByte>> {
    return useContents {
        toByteArray()
    }
}

@JvmName("toByteArrayFromUByte")
inline fun <reified T> CPointer<T>.toByteArray(): ByteArray
        where T: CVariable, T: CIterable<UByteVarOf<UByte>> {
    return this.pointed.toByteArray()
}

/** Throws [NullPointerException] if the stored pointer is null. */
@JvmName("toByteArrayFromUByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray
        where T : CVariable, T : CIterable<UByteVarOf<UByte>> = this.pointed.toByteArray()

/** Returns null if the stored pointer is null. */
@JvmName("toByteArrayFromUByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toByteArray(): ByteArray?
        where T : CVariable, T : CIterable<UByteVarOf<UByte>> = this.pointed?.toByteArray()

// endregion

// region ShortArray from Short

@JvmName("toShortArrayFromShort")
inline fun <SELF> SELF.toShortArray(): ShortArray
        where SELF : CVariable, SELF : CIterable<ShortVarOf<Short>> =
    withArrayAndSize { array, size -> ShortArray(size) { array[it] } }

@JvmName("toShortArrayFromShort")
inline fun <reified T> CValue<T>.toShortArray(): ShortArray
        where T : CStructVar, T : CIterable<ShortVarOf<Short>> =
    useContents {
        toShortArray()
    }

@JvmName("toShortArrayFromShort")
inline fun <reified T> CPointer<T>.toShortArray(): ShortArray
        where T : CVariable, T : CIterable<ShortVarOf<Short>> = this.pointed.toShortArray()

/** Throws [NullPointerException] if the stored pointer is null. */
@JvmName("toShortArrayFromShort")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray
        where T : CVariable, T : CIterable<ShortVarOf<Short>> = this.pointed.toShortArray()

/** Returns null if the stored pointer is null. */
@JvmName("toShortArrayFromShort")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray?
        where T : CVariable, T : CIterable<ShortVarOf<Short>> = this.pointed?.toShortArray()

// endregion

// region UShortArray from Short

@JvmName("toUShortArrayFromShort")
inline fun <SELF> SELF.toUShortArray(): UShortArray
        where SELF : CVariable, SELF : CIterable<ShortVarOf<Short>> =
    withArrayAndSize { array, size -> UShortArray(size) { array[it].toUShort() } }

// Converts C arrays of shorts and unsigned shorts, given by value, by pointer or by pointer
// variable, into unsigned short arrays.

@JvmName("toUShortArrayFromShort")
inline fun <reified T> CValue<T>.toUShortArrayFromShort(): UShortArray where T : CStructVar,
                                                                             T : CIterable<ShortVarOf<Short>> {
    // The inner toUShortArray resolves to the variable-level Short reader, which maps -2 to 65534
    // and keeps 32767 as 32767.
    return useContents {
        toUShortArray()
    }
}

@JvmName("toUShortArrayFromShort")
inline fun <reified T> CPointer<T>.toUShortArrayFromShort(): UShortArray where T : CVariable,
                                                                               T : CIterable<ShortVarOf<Short>> {
    return pointed.toUShortArray()
}

@JvmName("toUShortArrayFromShort")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUShortArrayFromShort(): UShortArray where T : CVariable,
                                                                                              T : CIterable<ShortVarOf<Short>> {
    return pointed.toUShortArray()
}

// Returns null when the pointer variable holds a null pointer.
@JvmName("toUShortArrayFromShort")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUShortArrayFromShort():
        UShortArray? where T : CVariable,
                           T : CIterable<ShortVarOf<Short>> {
    return pointed?.toUShortArray()
}

@JvmName("toUShortArrayFromUShort")
inline fun <reified SELF> SELF.toUShortArrayFromUShort(): UShortArray where SELF : CVariable,
                                                                            SELF : CIterable<UShortVarOf<UShort>> {
    // Each UShort is taken unchanged, and the output length equals the iterable's size.
    return withArrayAndSize { array, size ->
        UShortArray(size) { array[it] }
    }
}

@JvmName("toUShortArrayFromUShort")
inline fun <reified T> CValue<T>.toUShortArrayFromUShort(): UShortArray where T : CStructVar,
                                                                              T : CIterable<UShortVarOf<UShort>> {
    // useContents exposes the struct as the receiver, so the call reaches the variable-level
    // UShort reader above.
    return useContents {
        toUShortArrayFromUShort()
    }
}

@JvmName("toUShortArrayFromUShort")
inline fun <reified T> CPointer<T>.toUShortArrayFromUShort(): UShortArray where T : CVariable,
                                                                                T : CIterable<UShortVarOf<UShort>> {
    return pointed.toUShortArrayFromUShort()
}

// Overloads that convert C pointers, values and variables holding unsigned shorts and ints
// into Kotlin arrays.

// The pointer must not be null.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toUShortArrayFromUShort()

// Yields null when the variable holds a null pointer.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray?
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed?.toUShortArrayFromUShort()

// The pointer must not be null.
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toShortArray()

// Yields null when the variable holds a null pointer.
@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toShortArray(): ShortArray?
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed?.toShortArray()

/**
 * Unsigned shorts are narrowed by bit pattern: 65535 becomes -1, 32768 becomes -32768 and 100
 * stays 100.
 */
@JvmName(name = "toShortArrayFromUShort")
public inline fun <SELF> SELF.toShortArray(): ShortArray
    where SELF : CVariable, SELF : CIterable<UShortVarOf<UShort>> =
        withArrayAndSize { array, size -> ShortArray(size.toInt()) { array[it].toShort() } }

@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CValue<T>.toShortArray(): ShortArray
    where T : CStructVar, T : CIterable<UShortVarOf<UShort>> = useContents { toShortArray() }

@JvmName(name = "toShortArrayFromUShort")
public inline fun <reified T> CPointer<T>.toShortArray(): ShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toShortArray()

/**
 * Signed ints go slot by slot into a new IntArray sized by the iterable.
 */
@JvmName(name = "toIntArrayFromInt")
public inline fun <SELF> SELF.toIntArray(): IntArray
    where SELF : CVariable, SELF : CIterable<IntVarOf<Int>> =
        withArrayAndSize { array, size -> IntArray(size.toInt()) { array[it] } }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <SELF> SELF.toUIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = ReadUIntArray(this.array, this.size)

/**
 * Converts this iterable value to an array of kotlin [Int]
 */
fun <SELF> SELF.toIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = ReadUIntArray(this.array, this.size)

/**
 * useContents makes the struct the receiver, so the call reaches the UInt reader, which passes
 * array and size to ReadUIntArray.
 */
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CValue<T>.toIntArray(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    return useContents { toIntArrayFromUInt() }
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CPointer<T>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    return this.pointed.toIntArrayFromUInt()
}

// Fails with a NullPointerException when the stored pointer is null.
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> com.talveno.dittoffi.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    // The receiver is spelled com.talveno.dittoffi.CPointerVarOf, the same type the unqualified
    // name resolves to in this package, so pointed is used without a null check.
    return this.pointed.toIntArrayFromUInt()
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray? where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    return this.pointed?.toIntArrayFromUInt()
}

/**
 * Passes the native array and its element count to ReadLongArray, whose result is returned as is.
 */
@JvmName("toLongArrayFromLong")
public inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<LongVarOf<Long>> =
    withArrayAndSize { array, size -> ReadLongArray(array, size) }

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CValue<T>.toLongArray(): LongArray where T : CStructVar, T : CIterable<LongVarOf<Long>> {
    return useContents { toLongArray() }
}

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<LongVarOf<Long>> {
    return this.pointed.toLongArray()
}

// Optional pointer variable: a null value yields null instead of an array.
@JvmName("toLongArrayFromLong")
internal inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toLongArrayFromLong(): LongArray? where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed?.let { pointed ->
    pointed.toLongArrayFromLong()
}

// Non-optional pointer variable: dereferencing a null value throws.
@JvmName("toLongArrayFromLong")
internal inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArrayFromLong(): LongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toLongArrayFromLong()
}

/**
 * The JVM name toLongArrayFromLong is already taken by the public SELF.toLongArray, which has the
 * same erased signature. The Internal suffix keeps the two apart.
 */
@JvmName("toLongArrayFromLongInternal")
internal inline fun <SELF> SELF.toLongArrayFromLong(): LongArray where SELF: CVariable, SELF: CIterable<LongVarOf<Long>> = withArrayAndSize { array, size ->
    LongArray(size.toInt()) { index -> array[index] }
}

@JvmName("toLongArrayFromLongInternal")
internal inline fun <reified T> CValue<T>.toLongArrayFromLong(): LongArray where T: CStructVar, T: CIterable<LongVarOf<Long>> = memScoped {
    // Instead of useContents, the value is placed into memScoped storage and read through its
    // pointed struct, and the LongArray is built before the scope closes.
    this@toLongArrayFromLong.placeTo(this).pointed.let { pointed ->
        pointed.toLongArrayFromLong()
    }
}

@JvmName("toLongArrayFromLongInternal")
internal inline fun <reified T> CPointer<T>.toLongArrayFromLong(): LongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toLongArrayFromLong()
}

/**
 * Longs become ULongs by bit pattern: -1 maps to 18446744073709551615, and non-negative values are
 * unchanged.
 */
@JvmName("toULongArrayFromLong")
internal inline fun <SELF> SELF.toULongArrayFromLong(): ULongArray where SELF: CVariable, SELF: CIterable<LongVarOf<Long>> = withArrayAndSize { array, size ->
    ULongArray(size.toInt()) { index -> array[index].toULong() }
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CValue<T>.toULongArrayFromLong(): ULongArray where T: CStructVar, T: CIterable<LongVarOf<Long>> = memScoped {
    this@toULongArrayFromLong.placeTo(this).pointed.let { pointed ->
        pointed.toULongArrayFromLong()
    }
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CPointer<T>.toULongArrayFromLong(): ULongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toULongArrayFromLong()
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toULongArrayFromLong(): ULongArray? where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed?.let { pointed ->
    pointed.toULongArrayFromLong()
}

@JvmName("toULongArrayFromLong")
internal inline fun <reified T> CPointerVarOf<CPointer<T>>.toULongArrayFromLong(): ULongArray where T: CVariable, T: CIterable<LongVarOf<Long>> = this.pointed.let { pointed ->
    pointed.toULongArrayFromLong()
}

@PublishedApi
@JvmName("toULongArrayFromULong")
internal inline fun <SELF> SELF.toULongArrayFromULong(): ULongArray where SELF: CVariable, SELF: CIterable<ULongVarOf<ULong>> = withArrayAndSize { array, size ->
    ULongArray(size.toInt()) { index -> array[index] }
}

object Unsafe

object P

@JvmName("toULongArrayFromULong")
inline fun <reified T> CValue<T>.toULongArray(): ULongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toULongArrayFromULong() }

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointer<T>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toULongArrayFromULong()

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> {
    return pointed.toULongArrayFromULong()
}

@JvmName("toULongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray? where T : CVariable,T:CIterable<ULongVarOf<ULong>> {
    return pointed?.toULongArrayFromULong()
}

/**
 * Inside useContents, toLongArray resolves to the ULong-element variable reader declared further
 * down, not to the Long-element one, because the element bound differs.
 */
@JvmName("toLongArrayFromULong")
inline fun <reified T> CValue<T>.toLongArray(): LongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toLongArray() }

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

/**
 * Hands the unsigned array and its count to ULongPointerToLongArray, whose LongArray is returned
 * unchanged.
 */
@JvmName("toLongArrayFromULong")
inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<ULongVarOf<ULong>> =
    withArrayAndSize { array, size -> ULongPointerToLongArray(array, size) }

// A null pointer yields null instead of an array
@JvmName("toLongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toLongArray(): LongArray?
        where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed?.toLongArray()


/**
 * Floats are taken unchanged into a new FloatArray whose length is the iterable's size.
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

@JvmName("toFloatArrayFromFloat")
inline fun <reified T> CPointer<T>.toFloatArray(): FloatArray
        where T : CVariable, T : CIterable<FloatVarOf<Float>> =
    pointed.toFloatArray()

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
 * Doubles are taken unchanged into a new DoubleArray whose length is the iterable's size.
 */
@JvmName("toDoubleArrayFromDouble")
inline fun <SELF> SELF.toDoubleArray(): DoubleArray
        where SELF : CVariable, SELF : CIterable<DoubleVarOf<Double>> =
    withArrayAndSize { array, size -> DoubleArray(size.toInt()) { array[it] } }

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CValue<T>.toDoubleArray(): DoubleArray
        where T : CStructVar, T : CIterable<DoubleVarOf<Double>> {
    // The return inside the block exits the whole function, which the inline useContents permits,
    // and the array is complete before the block ends.
    this.useContents {
        return this.toDoubleArray()
    }
}

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CPointer<T>.toDoubleArray(): DoubleArray
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    return this.pointed.toDoubleArray()
}

@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toDoubleArray(): DoubleArray
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    return this.pointed.toDoubleArray()
}

// The pointer held by this variable may be null; the result is then null as well.
@JvmName("toDoubleArrayFromDouble")
@Suppress("NOTHING_TO_INLINE")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toDoubleArray(): DoubleArray?
        where T : CVariable, T : CIterable<DoubleVarOf<Double>> {
    return this.pointed?.toDoubleArray()
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <SELF> SELF.decodeToString(): String
        where SELF : CVariable, SELF : CIterable<ByteVarOf<Byte>> {
    // Gathers the elements into a ByteArray and decodes it with the standard
    // ByteArray.decodeToString, which reads UTF-8 and puts U+FFFD in place of malformed bytes.
    // Every element is decoded: a 16-byte buffer holding abc and 13 zero bytes gives 16
    // characters, the last 13 being U+0000.
    return this.toByteArray().decodeToString()
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> CValue<T>.decodeToString(): String
        where T : CStructVar, T : CIterable<ByteVarOf<Byte>> {
    // The non-local return hands back the String decoded from the struct while useContents still
    // exposes it.
    this.useContents {
        return this.decodeToString()
    }
}

@JvmName("decodeToStringFromByte")
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> CPointer<T>.decodeToString(): String
        where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    return this.pointed.decodeToString()
}

// String decoders for C byte and unsigned-byte data:
// pointers, pointer variables and values are read and turned into a String.

@JvmName("decodeToStringFromByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.decodeToString(): String where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    // Any Throwable from reading or decoding, including the NullPointerException thrown below, is
    // passed to rethrow, and whatever rethrow returns is thrown.
    try {
        val p = this.value
            ?: throw NullPointerException("Non-optional pointer is not expected to be null.")
        // p.pointed is the struct the pointer targets, and its signed bytes are gathered and
        // decoded as UTF-8.
        return p.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}

@JvmName("decodeToStringFromByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.decodeToString(): String? where T : CVariable, T : CIterable<ByteVarOf<Byte>> {
    try {
        // The pointer is read once; if it is null, the safe-call chain stops and the function
        // returns null without decoding.
        val p = this.value
        return p?.pointed?.toByteArray()?.decodeToString()
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}


@JvmName("decodeToStringFromUByte")
inline fun <SELF> SELF.decodeToString(): String where SELF : CVariable, SELF : CIterable<UByteVarOf<UByte>> {
    // Unsigned bytes pass through toByteArray, which maps 255 to -1, so the decoder sees the
    // original bit patterns.
    return this.toByteArray().decodeToString()
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CValue<T>.decodeToString(): String where T : CStructVar, T : CIterable<UByteVarOf<UByte>> {
    try {
        return memScoped {
            // The value is placed in scoped memory and decoded there, and the resulting String
            // does not refer to that memory once returned.
            this@decodeToString.placeTo(memScope).pointed.toByteArray().decodeToString()
        }
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CPointer<T>.decodeToString(): String where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        // Reading and decoding happen inside the try, so a failure from either goes through
        // rethrow.
        return this.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> CPointerVarOf<CPointer<T>>.decodeToString(): String where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        val p = this.value
            ?: throw NullPointerException("Non-optional pointer is not expected to be null.")
        // Only reached after the null check above, so p.pointed always has a pointer behind it.
        return p.pointed.toByteArray().decodeToString()
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}

@JvmName("decodeToStringFromUByte")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.decodeToString(): String? where T : CVariable, T : CIterable<UByteVarOf<UByte>> {
    try {
        val p = this.value
        // A null pointer yields null. Otherwise the same read and decode as the non-optional
        // overload runs.
        return p?.pointed?.toByteArray()?.decodeToString()
    } catch (throwable: Throwable) {
        throw rethrow<Throwable>(throwable)
    }
}

// This file holds part of a larger set of top-level conversions for the dittoffi bindings.
// It converts byte arrays of at most eight elements into CValue<UByteArray8> values by
// allocating a zeroed native value, copying the bytes into it and reading it back.
/**
 * Copy input array to a target array.
 *
 * Fill the target array with the elements of the input one.
 * Input Array cannot have more than 8 elements, and target array
 * cannot have more than 8 elements
 *
 * @return an array with 8 elements. The first elements in the array
 * are taken from the input array.
 */
fun UByteArray.toUByteArray8CValue(): CValue<UByteArray8> {
    // The check runs before any native value is built, so a 9-element array fails with
    // IllegalArgumentException from require and no struct is created.
    require(size <= 8) { "Kotlin array contains $size elements. Target array can contain only 8." }
    return cValue<UByteArray8> {
        // Inside the cValue block the receiver is the struct being built, so array names its
        // storage, and the Kotlin array is reached through the labelled this.
        this@toUByteArray8CValue.writeBytes(array, size)
    }
}
/**
 * Copy input array to a target array.
 *
 * Fill the target array with the elements of the input one.
 * Input Array cannot have more than 8 elements, and target array
 * cannot have more than 8 elements
 *
 * @return an array with 8 elements. The first elements in the array
 * are taken from the input array.
 */
fun ByteArray.toUByteArray8CValue(): CValue<UByteArray8> {
    require(size <= 8) { "Kotlin array contains $size elements. Target array can contain only 8." }
    return cValue<UByteArray8> {
        this@toUByteArray8CValue.writeBytes(array, size)
    }
}

// Top-level functions converting arrays to CValue<ArrayWrapperType>.
// Each one accepts arrays of at most the wrapper's capacity (15 for UByteArray15).
fun UByteArray.toUByteArray15CValue(): CValue<UByteArray15> {
    // Fifteen elements pass and sixteen throw before cValue runs.
    require(this.size <= 15) { "Kotlin array contains ${this.size} elements. Target array can contain only 15." }
    // self keeps the Kotlin array reachable under a plain name once the cValue block switches the
    // receiver to the struct.
    val self = this
    return cValue<com.talveno.dittoffi.UByteArray15> {
        self.writeBytes(array, size)
    }
}


fun ByteArray.toUByteArray15CValue(): CValue<UByteArray15> {
    require(this.size <= 15) { "Kotlin array contains ${this.size} elements. Target array can contain only 15." }
    val self = this
    return cValue<com.talveno.dittoffi.UByteArray15> {
        self.writeBytes(array, size)
    }
}

public fun UByteArray.toUByteArray16CValue(): CValue<UByteArray16> {
    // Sixteen elements pass and seventeen throw IllegalArgumentException before any native memory
    // is placed.
    require(size <= 16) { "Kotlin array contains $size elements. Target array can contain only 16." }
    val self = this
    return memScoped {
        // Starting from zeroValue, a 5-byte input fills slots 0 to 4 and leaves slots 5 to 15 as
        // zeroValue set them.
        val array = zeroValue<UByteArray16>().placeTo(this)
        // The placed struct's own array and size are passed explicitly, so writeBytes gets the
        // destination storage and its capacity.
        self.writeBytes(array.pointed.array, array.pointed.size)
        // readValue turns the filled struct back into a CValue while memScoped is still active,
        // and that value is the function's result.
        array.pointed.readValue<UByteArray16>()
    }
}

public fun ByteArray.toUByteArray16CValue(): CValue<UByteArray16> {
    require(size <= 16) { "Kotlin array contains $size elements. Target array can contain only 16." }
    val self = this
    return memScoped {
        val array = zeroValue<UByteArray16>().placeTo(this)
        self.writeBytes(array.pointed.array, array.pointed.size)
        array.pointed.readValue<UByteArray16>()
    }
}

// Conversions that copy a Kotlin string's C string bytes into a fixed-size byte array struct,
// returned as a CValue.

/**
 * Converts this string into a CValue holding at most 15 bytes.
 */
fun String.toUByteArray15CValue(): CValue<UByteArray15> {
    // The limit is checked against cString.size, the byte count reported by cstr, not against the
    // string's length in characters.
    val cString: CValues<ByteVar> = cstr

    // A byte count of 15 is accepted and 16 is rejected before any storage is placed.
    if (cString.size > 15) {
        throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 15.")
    }
    // zeroValue is created outside memScoped but placed inside it, so the struct storage exists
    // only for the block.
    val byteArray = zeroValue<UByteArray15>()

    return memScoped {
        val destination = byteArray.placeTo(memScope).pointed
        // reinterpret views the struct's unsigned-byte storage as the ByteVar type that
        // cString.place writes, so the byte values land unchanged.
        cString.place(destination.array.reinterpret())
        // readValue yields the filled struct as a CValue, which memScoped returns as the result.
        destination.readValue()
    }
}

/**
 * Converts this string into a CValue holding at most 8 bytes.
 */
fun String.toUByteArray8CValue(): CValue<UByteArray8> {
    val cString: CValues<ByteVar> = cstr

    // With a limit of 8, a cstr of 8 bytes fits and one of 9 throws IllegalArgumentException.
    if (cString.size > 8) {
        throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 8.")
    }
    val byteArray = zeroValue<UByteArray8>()

    return memScoped {
        val destination = byteArray.placeTo(memScope).pointed
        cString.place(destination.array.reinterpret())
        destination.readValue()
    }
}

public fun String.toUByteArray16CValue(): CValue<UByteArray16> {
    val cString = this@toUByteArray16CValue.cstr
    if (cString.size > 16) {
        throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 16.")
    }
    // Unlike the 8 and 15 string forms, this one writes through cValue's initializer directly
    // instead of placing a zeroValue in memScoped.
    return cValue<UByteArray16> {
        cString.place(array.reinterpret())
    }
}

public fun Collection<CPointerVarOf<CPointer<out CPointed>>>.toOpaquePointerArray2CValue(): CValue<OpaquePointerArray2> {
    // More than two elements throws IllegalArgumentException, while zero, one or two elements fill
    // only the first slots.
    if (this@toOpaquePointerArray2CValue.size > 2) throw IllegalArgumentException("Kotlin collection has ${this@toOpaquePointerArray2CValue.size} elements. Target array can contain only 2.")
    // elementSize is the pointer variable's byte size. If it reports 8, index 0 lands at offset 0
    // and index 1 at offset 8.
    val elementSize = sizeOf<CPointerVarOf<CPointer<out CPointed>>>().toInt()
    return cValue<OpaquePointerArray2> {
        this@toOpaquePointerArray2CValue.forEachIndexed { index, element ->
            // Note: each element occupies elementSize bytes, so the offset is scaled by it.
            val targetElement = array.unsafePlus(elementSize * index).pointed
            targetElement.copyMemory(elementSize, element)
        }
    }
}

fun Collection<UByteVarOf<UByte>>.toUByteArray8CValue(): CValue<UByteArray8> {
    // Unlike the array forms, the elements here are native UByteVarOf variables, so each one is
    // moved as memory into its slot.
    require(this.size <= 8) { "Kotlin collection has ${this.size} elements. Target array can contain only 8." }

    // A C unsigned byte occupies one byte, so index i lands at byte offset i.
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    return cValue<UByteArray8> {
        // Copy each element into the fixed-size array slot at the same index.
        this@toUByteArray8CValue.forEachIndexed { index, element ->
            val targetElement = (interpretCPointer<UByteVarOf<UByte>>(array.rawValue + (elementSize * index).toLong())
                ?: error("unsafePlus does not expect null pointers.")).pointed
            // The slot address is array.rawValue plus the byte offset, for example rawValue plus 3
            // for index 3. A null result from interpretCPointer is turned into an error before
            // copyMemory runs.
            copyMemory(targetElement, elementSize, element)
        }
    }
}

// Converts a collection of at most 15 unsigned byte C variables into a UByteArray15 C value.
public fun Collection<UByteVarOf<UByte>>.toUByteArray15CValue(): CValue<UByteArray15> {
    // Fifteen elements pass and sixteen throw. An empty collection leaves the struct as cValue
    // initialised it.
    require(size <= 15) { "Kotlin collection has $size elements. Target array can contain only 15." }
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    return cValue {
        // Each element is copied byte-wise into its slot of the zero-initialised array.
        this@toUByteArray15CValue.forEachIndexed { index, element ->
            val targetElement = array.unsafePlus(elementSize * index).pointed
            copyMemory(targetElement, elementSize, element)
        }
    }
}

// Converts a collection of up to 16 unsigned-byte C variables into a C value holding a UByteArray16.
public inline fun Collection<UByteVarOf<UByte>>.toUByteArray16CValue(): CValue<UByteArray16> {
    // Sixteen elements are accepted and seventeen throw before any native memory is placed.
    if (size > 16) {
        throw IllegalArgumentException("Kotlin collection has $size elements. Target array can contain only 16.")
    }
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    val arraySize = sizeOf<UByteArray16>().toInt()
    val arrayAlign = alignOf<UByteArray16>()
    // The zero value is sized and aligned for UByteArray16 itself, so its placed storage matches
    // the struct that readValue reads back at the end.
    val zeroValue = ZeroValue<UByteArray16>(arraySize, arrayAlign)
    return memScoped {
        // The zeroed array is placed in scoped memory that is released when the block ends
        val arrayPointed = zeroValue.placeTo(this).pointed
        forEachIndexed { index, value ->
            val elementPointed = arrayPointed.array.unsafePlus(elementSize * index).pointed
            // Each variable is moved into its slot of the placed array, one elementSize step per
            // index.
            copyMemory(elementPointed, elementSize, value)
        }
        // readValue runs inside memScoped, so the result exists before the scoped storage is
        // released.
        arrayPointed.readValue<UByteArray16>()
    }

}

// Loads the native library when this file's class is initialized.
private val topLevelInitializer: Unit = run {
  // Because the value is a top-level property, this call runs while the dittoffi file class is
  // initialized. That happens before any non-inline function of the class, such as
  // dittoffi_set_android_context, first runs.
  loadKonanLibrary("callbacks")
}

/**
 * Returns whatever Boolean the native setAndroidContext reports for the given Context.
 */
public fun dittoffi_set_android_context(context: Context): Boolean = setAndroidContext(context)

/**
 * Declared external, so on the JVM its body comes from native code bound at first call, and a
 * missing native symbol surfaces as UnsatisfiedLinkError.
 */
private external fun setAndroidContext(context: Context): Boolean
