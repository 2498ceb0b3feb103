package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.readBytes as readNativeBytes
import com.talveno.kotlinx.cinterop.writeBytes as writeNativeBytes
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * Returns an array of bytes read from this pointer.
 *
 * @param count number of bytes to read.
 */
@ExperimentalForeignApi
public fun CPointer<out CPointed>.readBytes(count: Int): ByteArray {
    // The aliased import keeps the cinterop function apart from this wrapper of the same name.
    return this.readNativeBytes(count)
}

@ExperimentalForeignApi
public fun ByteArray.writeBytes(to: CPointer<out CPointed>, count: Int): Unit {
    // Writes count bytes from this array to the target through the aliased cinterop function.
    this.writeNativeBytes(to, count)
}
