/*
 * Re-exports the cinterop string conversion helpers under this package as inline members that
 * forward straight to the library versions. Kotlin strings go out as C value buffers in several
 * encodings, and C pointers or byte arrays come back as Kotlin strings. Every wrapper requires
 * opt-in through ExperimentalForeignApi.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.cstr as cinteropCstr
import com.talveno.kotlinx.cinterop.utf8 as cinteropUtf8
import com.talveno.kotlinx.cinterop.wcstr as cinteropWcstr
import com.talveno.kotlinx.cinterop.utf16 as cinteropUtf16
import com.talveno.kotlinx.cinterop.utf32 as cinteropUtf32
import com.talveno.kotlinx.cinterop.toKStringFromUtf8 as cinteropToKStringFromUtf8
import com.talveno.kotlinx.cinterop.toKString as cinteropToKString
import com.talveno.kotlinx.cinterop.toKStringFromUtf16 as cinteropToKStringFromUtf16
import com.talveno.kotlinx.cinterop.toKStringFromUtf32 as cinteropToKStringFromUtf32

import kotlin.UShort
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * The library members are imported under aliases because these wrappers share their names, so each
 * body names the library call unambiguously.
 */
@ExperimentalForeignApi
public inline val String.cstr: CValues<ByteVarOf<Byte>>
    get() = this.cinteropCstr

@ExperimentalForeignApi
public inline val String.utf8: CValues<ByteVarOf<Byte>>
    get() = this.cinteropUtf8

@ExperimentalForeignApi
public inline val String.wcstr: CValues<UShortVarOf<UShort>>
    get() = this.cinteropWcstr

@ExperimentalForeignApi
public inline val String.utf16: CValues<UShortVarOf<UShort>>
    get() = this.cinteropUtf16

@ExperimentalForeignApi
public inline val String.utf32: CValues<IntVarOf<Int>>
    get() = this.cinteropUtf32

@ExperimentalForeignApi
public inline fun CPointer<ByteVarOf<Byte>>.toKStringFromUtf8(): String = cinteropToKStringFromUtf8()

@ExperimentalForeignApi
public inline fun CPointer<ByteVarOf<Byte>>.toKString(): String = cinteropToKString()

@ExperimentalForeignApi
public inline fun CPointer<ShortVarOf<Short>>.toKStringFromUtf16(): String = cinteropToKStringFromUtf16()

@ExperimentalForeignApi
public inline fun CPointer<IntVarOf<Int>>.toKStringFromUtf32(): String = cinteropToKStringFromUtf32()

/**
 * A call with no arguments resolves to this overload rather than the default-argument form below,
 * because Kotlin prefers a candidate that needs no default values.
 */
@ExperimentalForeignApi
public inline fun ByteArray.toKString(): String = cinteropToKString()

/**
 * Arguments pass through unchanged: by default the range runs from index 0 to size, covering the
 * whole array, and throwOnInvalidSequence is false.
 */
@ExperimentalForeignApi
public inline fun ByteArray.toKString(
  startIndex: Int = 0,
  endIndex: Int = size,
  throwOnInvalidSequence: Boolean = false
): String = cinteropToKString(startIndex, endIndex, throwOnInvalidSequence)
