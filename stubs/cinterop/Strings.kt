// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: C strings (UTF-8, UTF-16, UTF-32, NUL-terminated) both ways.
package com.talveno.kotlinx.cinterop

import java.nio.ByteBuffer
import java.nio.ByteOrder

private val unsafe get() = nativeMemUtils.unsafe

private fun units(count: Int, unitSize: Int): ByteBuffer =
    ByteBuffer.allocate((count + 1) * unitSize).order(ByteOrder.nativeOrder())

/** UTF-8 bytes with a terminating NUL. */
val String.cstr: CValues<ByteVar> get() = encodeToByteArray().let { CValueBytes(it.copyOf(it.size + 1), 1) }
val String.utf8: CValues<ByteVar> get() = cstr

/** UTF-16 code units in native byte order with a terminating 0. */
val String.wcstr: CValues<UShortVar> get() = CValueBytes(units(length, 2).apply { asCharBuffer().put(this@wcstr) }.array(), 2)
val String.utf16: CValues<UShortVar> get() = wcstr

/** Code points in native byte order with a terminating 0. */
val String.utf32: CValues<IntVar>
    get() {
        val points = codePoints().toArray()
        return CValueBytes(units(points.size, 4).apply { asIntBuffer().put(points) }.array(), 4)
    }

/** Decodes the UTF-8 bytes up to the first NUL. */
fun CPointer<ByteVar>.toKString(): String {
    var n = 0
    while (unsafe.getByte(rawValue + n) != 0.toByte()) n++
    return readBytes(n).decodeToString()
}

fun CPointer<ByteVar>.toKStringFromUtf8(): String = toKString()

fun CPointer<ShortVar>.toKStringFromUtf16(): String = buildString {
    var p = rawValue
    while (true) {
        val c = unsafe.getChar(p)
        if (c == '\u0000') break
        append(c)
        p += 2
    }
}

fun CPointer<IntVar>.toKStringFromUtf32(): String = buildString {
    var p = rawValue
    while (true) {
        val c = unsafe.getInt(p)
        if (c == 0) break
        if (Character.isValidCodePoint(c)) appendCodePoint(c) else append('\uFFFD')
        p += 4
    }
}

/** Decodes the UTF-8 bytes in [startIndex]..<[endIndex], stopping at the first NUL. */
fun ByteArray.toKString(startIndex: Int = 0, endIndex: Int = size, throwOnInvalidSequence: Boolean = false): String {
    var end = startIndex
    while (end < endIndex && this[end] != 0.toByte()) end++
    return decodeToString(startIndex, end, throwOnInvalidSequence)
}
