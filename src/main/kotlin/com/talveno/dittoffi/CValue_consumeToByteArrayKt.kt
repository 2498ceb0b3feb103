package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Copies the native byte buffer into a [ByteArray] and then frees the native buffer.
 */
fun CValue<DynamicArray<UByteVarOf<UByte>>>.consumeToByteArray(): ByteArray {
    // copy the native bytes into a byte array
    val byteArray = useContents {
        // Copying must finish before the free; after it, neither the buffer nor this value may be
        // reused.
        toByteArray()
    }
    // Free the pointer to the data
    ditto_c_bytes_free(this)
    return byteArray
}
