package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.useContents

/**
 * Copies the native byte buffer into a [UByteArray] and then frees the native buffer.
 */
fun DynamicArray<UByteVarOf<UByte>>.consumeToUByteArray(): UByteArray {
    // copy the native bytes into an unsigned byte array
    val byteArray = toUByteArray()
    // Free the pointer to the data
    ditto_c_bytes_free(this.readValue())
    return byteArray
}

/**
 * Yields null whenever error is set; the success bytes are consumed and freed only when error is
 * null.
 */
fun CValue<dittoffi_result_slice_boxed_uint8>.consumeToUByteArrayOrNull(): UByteArray? {
    return useContents {
        if (error == null) {
            success.consumeToUByteArray()
        } else {
            null
        }
    }
}
