package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.useContents

// Converts C arrays of shorts and unsigned shorts, given by value, by pointer or by pointer
// variable, into unsigned short arrays.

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

@JvmName("toUShortArrayFromUShort")
inline fun <reified SELF> SELF.toUShortArrayFromUShort(): UShortArray where SELF : CVariable,
                                                                            SELF : CIterable<UShortVarOf<UShort>> {
    // Copies each element into a new Kotlin-owned array, so the result stays usable after the
    // native memory is released. A size of zero gives an empty array.
    return withArrayAndSize { array, size ->
        UShortArray(size) { array[it] }
    }
}

@JvmName("toUShortArrayFromUShort")
inline fun <reified T> CValue<T>.toUShortArrayFromUShort(): UShortArray where T : CStructVar,
                                                                              T : CIterable<UShortVarOf<UShort>> {
    return useContents {
        toUShortArrayFromUShort()
    }
}

@JvmName("toUShortArrayFromUShort")
inline fun <reified T> CPointer<T>.toUShortArrayFromUShort(): UShortArray where T : CVariable,
                                                                                T : CIterable<UShortVarOf<UShort>> {
    return pointed.toUShortArrayFromUShort()
}
