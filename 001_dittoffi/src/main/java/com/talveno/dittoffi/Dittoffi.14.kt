package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.writeBytes

// Top-level functions converting arrays to CValue<ArrayWrapperType>.
// Each one accepts arrays of at most the wrapper's capacity (15 for UByteArray15).
fun UByteArray.toUByteArray15CValue(): CValue<UByteArray15> {
    // Longer arrays fail with IllegalArgumentException before anything is written; shorter arrays
    // are accepted.
    require(this.size <= 15) { "Kotlin array contains ${this.size} elements. Target array can contain only 15." }
    // Inside the cValue block `this` is the struct being filled, so the source array is captured
    // first.
    val self = this
    return cValue<com.talveno.dittoffi.UByteArray15> {
        self.writeBytes(array, size)
    }
}


fun ByteArray.toUByteArray15CValue(): CValue<UByteArray15> {
    require(this.size <= 15) { "Kotlin array contains ${this.size} elements. Target array can contain only 15." }
    val self = this
    return cValue<com.talveno.dittoffi.UByteArray15> {
        self.writeBytes(array, size)
    }
}
