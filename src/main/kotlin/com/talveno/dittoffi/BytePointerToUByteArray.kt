/*
 * Copies size native bytes into a Kotlin array and views them as unsigned, so a byte of -1 reads
 * as 255.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readBytes

internal object BytePointerToUByteArray :
    (CPointer<ByteVarOf<Byte>>, Int) -> UByteArray {
    override fun invoke(
        array: CPointer<ByteVarOf<Byte>>,
        size: Int,
    ): UByteArray {
        return array.readBytes(size).asUByteArray()
    }
}
