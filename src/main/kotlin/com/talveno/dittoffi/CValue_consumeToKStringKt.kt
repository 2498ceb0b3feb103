package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.toKString
import com.talveno.kotlinx.cinterop.useContents

/**
 * Interpret `this` as a null-terminated (C-Style) string pointer.
 *
 * @return kotlin [String] decoded from such a pointer.
 * The underlying pointer is freed with ditto_c_string_free afterwards.
 */
fun CPointer<ByteVarOf<Byte>>.consumeToKString(): String {
    // Read before freeing; after this call the receiver pointer is dangling and must not be used.
    val str = toKString() // copies the underlying value
    ditto_c_string_free(this)
    return str
}

/**
 * Assumes the underlying value is a string (DynamicArray<UByteVar>) and then decodes that utf8
 * encoded value into a regular jvm string
 * @see [CValue.consumeToByteArray]
 */
fun CValue<DynamicArray<UByteVarOf<UByte>>>.consumeAndDecodeToString(): String {
    // copy the native bytes and decode them as utf8
    val dataString = useContents {
        // Decoding happens inside useContents, so it completes before the bytes are freed;
        // malformed UTF-8 becomes replacement characters.
        toByteArray().decodeToString()
    }
    // Free the pointer to the data
    ditto_c_bytes_free(this)
    return dataString
}
