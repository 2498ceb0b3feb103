package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents

import kotlin.UByte
import kotlin.UShortArray
import kotlin.jvm.JvmName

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

/**
 * The struct is copied into temporary memory that only lives for the block, so the array has to be
 * built inside it. The returned ShortArray holds its own copy of the elements.
 */
@JvmName("toShortArrayFromShort")
inline fun <reified T> CValue<T>.toShortArray(): ShortArray
        where T : CStructVar, T : CIterable<ShortVarOf<Short>> =
    useContents {
        // Here the receiver is the struct itself, not the CValue, so this calls the struct
        // overload above rather than this function again.
        toShortArray()
    }

/**
 * The pointer must stay valid while the elements are copied. The result does not depend on that
 * memory afterwards.
 */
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
