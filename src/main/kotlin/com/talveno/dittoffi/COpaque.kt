package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public typealias COpaquePointerVar = CPointerVarOf<COpaquePointer>

/**
 * Returns the referenced object for a pointer to opaque object type [T].
 *
 * Warning: this function is unsafe. In particular, it is up to the caller to ensure that
 * * the referenced object must have the type [T].
 */
public fun <T : Any> CPointer<out CPointed>?.asReceiver(): T =
    (this ?: throw NullPointerException("Receiver cannot be null."))
        .asStableRef<T>()
        .get()
/**
 * Returns an array of bytes read from this pointer.
 *
 * @param count number of bytes to read.
 */
@ExperimentalForeignApi
public fun CPointer<out CPointed>.readUBytes(count: Int): UByteArray {
    // Reads through the ByteArray overload and then views the result as unsigned bytes.
    return readBytes(count).asUByteArray()
}

public fun UByteArray.writeBytes(to: CPointer<out CPointed>, count: Int): Unit {
    // Reinterprets the bytes as signed so the ByteArray overload can write them unchanged.
    this.asByteArray().writeBytes(to, count)
}
