package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CValues
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.zeroValue

// Conversions that copy a Kotlin string's C string bytes into a fixed-size byte array struct,
// returned as a CValue.

/**
 * Converts this string into a CValue holding at most 15 bytes.
 */
fun String.toUByteArray15CValue(): CValue<UByteArray15> {
    val cString: CValues<ByteVar> = cstr

    // The check counts bytes after UTF-8 encoding plus the trailing NUL that cstr adds, so the
    // text itself can use at most 14 bytes. A 14-character ASCII string passes; 15 characters
    // throws.
    if (cString.size > 15) {
        throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 15.")
    }
    // Starting from zero means any bytes after the copied string stay zero.
    val byteArray = zeroValue<UByteArray15>()

    // readValue copies the struct out before memScoped frees its temporary copy.
    return memScoped {
        val destination = byteArray.placeTo(memScope).pointed
        cString.place(destination.array.reinterpret())
        destination.readValue()
    }
}

/**
 * Converts this string into a CValue holding at most 8 bytes.
 */
fun String.toUByteArray8CValue(): CValue<UByteArray8> {
    val cString: CValues<ByteVar> = cstr

    // As above, the 8 includes the NUL, leaving 7 bytes for the text.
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
