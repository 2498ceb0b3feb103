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

@JvmName("toUShortArrayFromShort")
inline fun <reified T> CValue<T>.toUShortArrayFromShort(): UShortArray where T : CStructVar,
                                                                             T : CIterable<ShortVarOf<Short>> {
    // The array is built inside useContents, so the struct contents are read while they are still
    // accessible.
    return useContents {
        toUShortArrayFromShort()
    }
}

/**
 * The pointer is dereferenced without a null check, so it must point to a valid iterable.
 */
@JvmName("toUShortArrayFromShort")
inline fun <reified T> CPointer<T>.toUShortArrayFromShort(): UShortArray where T : CVariable,
                                                                               T : CIterable<ShortVarOf<Short>> {
    return pointed.toUShortArrayFromShort()
}

@JvmName("toUShortArrayFromShort")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toUShortArrayFromShort(): UShortArray where T : CVariable,
                                                                                              T : CIterable<ShortVarOf<Short>> {
    return pointed.toUShortArrayFromShort()
}

// Returns null when the pointer variable holds a null pointer.
@JvmName("toUShortArrayFromShort")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUShortArrayFromShort():
        UShortArray? where T : CVariable,
                           T : CIterable<ShortVarOf<Short>> {
    // The safe call skips conversion entirely for a null pointer instead of dereferencing it.
    return pointed?.toUShortArrayFromShort()
}

// The pointer must not be null.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed.toUShortArray()

// Yields null when the variable holds a null pointer.
@JvmName(name = "toUShortArrayFromUShort")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toUShortArray(): UShortArray?
    where T : CVariable, T : CIterable<UShortVarOf<UShort>> = pointed?.toUShortArray()

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointerVarOf<CPointer<T>?>.toUIntArrayFromInt(): IntArray where T : CVariable, T : CIterable<IntVarOf<Int>> = this.pointed!!.pointed!!.let { cPointedTo -> toUIntArrayBlock1(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>?>.toUIntArrayFromInt(): IntArray? where T : CVariable, T : CIterable<IntVarOf<Int>> = this.pointed?.pointed?.let { cPointedTo -> toUIntArrayBlock1(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <SELF> SELF.toUIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = toUIntArrayBlock3(this.array, this.size)

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CValue<T>.toUIntArrayFromUInt(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    // The struct has no address of its own, so it is copied into memory owned by this scope. That
    // memory is released when the block ends, so the conversion must run inside it.
    memScoped {
        // placeTo writes the value into scope-allocated storage and returns a pointer to that
        // copy, not to any caller-owned memory.
        val cptr = placeTo(this)
        // A null here fails with NullPointerException rather than returning null.
        val cPointedTo = cptr.pointed!!
        // The return leaves the function from inside the scope, after the conversion has finished
        // reading the placed copy.
        return toUIntArrayBlock3(cPointedTo.array, cPointedTo.size)
    }
}

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointer<T>.toUIntArrayFromUInt(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed!!.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> CPointerVarOf<CPointer<T>?>.toUIntArrayFromUInt(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed!!.pointed!!.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [UInt]
 */
fun <T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>?>.toUIntArrayFromUInt(): IntArray? where T : CVariable, T : CIterable<UIntVarOf<UInt>> = this.pointed?.pointed?.let { cPointedTo -> toUIntArrayBlock3(cPointedTo.array, cPointedTo.size) }

/**
 * Converts this iterable value to an array of kotlin [Int]
 */
fun <SELF> SELF.toIntArrayFromUInt(): IntArray where SELF : CVariable, SELF : CIterable<UIntVarOf<UInt>> = toIntArrayBlock3(this.array, this.size)

/**
 * Overloads sharing this JvmName have receivers of different classes, so their JVM signatures
 * still differ.
 */
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CValue<T>.toIntArray(): IntArray where T : CStructVar, T : CIterable<UIntVarOf<UInt>> {
    // useContents frees its temporary copy once the lambda returns, but the result is a Kotlin
    // IntArray, so it stays valid afterwards.
    return useContents { toIntArray() }
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> CPointer<T>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    // The pointer must point to live memory while the elements are read.
    return this.pointed.toIntArray()
}

// Fails with a NullPointerException when the stored pointer is null.
@JvmName("toIntArrayFromUInt")
public inline fun <reified T> com.talveno.dittoffi.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    return this.pointed.toIntArray()
}

@JvmName("toIntArrayFromUInt")
public inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toIntArray(): IntArray? where T : CVariable, T : CIterable<UIntVarOf<UInt>> {
    // Returns null when the stored pointer is null, while the overload above on the other
    // CPointerVarOf type throws instead.
    return this.pointed?.toIntArray()
}

@JvmName("toLongArrayFromLong")
public inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<LongVarOf<Long>> =
    withArrayAndSize { array, size -> array.toLongArray(size) }

/**
 * The element type appears only in the erased bound on T, so the JVM name carries it. Overloads
 * for other element types would otherwise clash on the JVM.
 */
@JvmName("toULongArrayFromULong")
inline fun <reified T> CValue<T>.toULongArray(): ULongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toULongArray() }

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointer<T>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toULongArray()

@JvmName("toULongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> {
    return pointed.toULongArray()
}

@JvmName("toULongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toULongArray(): ULongArray? where T : CVariable,T:CIterable<ULongVarOf<ULong>> {
    // A null target yields null instead of throwing.
    return pointed?.toULongArray()
}

@JvmName("toLongArrayFromULong")
inline fun <SELF> SELF.toLongArray(): LongArray where SELF : CVariable, SELF : CIterable<ULongVarOf<ULong>> =
    withArrayAndSize { array, size -> array.toLongArray(size) }

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CValue<T>.toLongArray(): LongArray where T : CStructVar, T : CIterable<LongVarOf<Long>> {
    return useContents { toLongArray() }
}

@JvmName("toLongArrayFromLong")
public inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<LongVarOf<Long>> {
    return this.pointed.toLongArray()
}

@JvmName("toLongArrayFromULong")
inline fun <reified T> CValue<T>.toLongArray(): LongArray where  T : CStructVar, T : CIterable<ULongVarOf<ULong>> =
    useContents { toLongArray() }

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointer<T>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

@JvmName("toLongArrayFromULong")
inline fun <reified T> CPointerVarOf<CPointer<T>>.toLongArray(): LongArray where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed.toLongArray()

// A null pointer yields null instead of an array
@JvmName("toLongArrayFromULong")
inline fun <reified T> com.talveno.kotlinx.cinterop.CPointerVarOf<CPointer<T>>.toLongArray(): LongArray?
        where T : CVariable, T : CIterable<ULongVarOf<ULong>> =
    pointed?.toLongArray()
