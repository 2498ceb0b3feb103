/*
 * Copies size bytes from a native unsigned-byte buffer and returns them as a UByteArray that wraps
 * the copied ByteArray without a second copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.readBytes

internal object UBytePointerToUByteArray :
    (CPointer<UByteVarOf<UByte>>, Int) -> UByteArray {
    override fun invoke(
        array: CPointer<UByteVarOf<UByte>>,
        size: Int,
    ): UByteArray {
        return array.readBytes(size).asUByteArray()
    }
}
