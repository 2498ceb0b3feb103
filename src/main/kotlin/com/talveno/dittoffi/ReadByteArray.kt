/*
 * Turns a C byte pointer and a count into a Kotlin ByteArray by handing both to readBytes.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readBytes

internal object ReadByteArray : (CPointer<ByteVarOf<Byte>>, Int) -> ByteArray {
    override operator fun invoke(array: CPointer<ByteVarOf<Byte>>, size: Int): ByteArray {
        return array.readBytes(size)
    }
}
