/*
 * Reads size unsigned bytes from a C pointer through readBytes and returns them as a signed
 * ByteArray, not a UByteArray.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.readBytes

internal object ReadUByteArray : (CPointer<UByteVarOf<UByte>>, Int) -> ByteArray {
    override operator fun invoke(array: CPointer<UByteVarOf<UByte>>, size: Int): ByteArray {
        return array.readBytes(size)
    }
}
