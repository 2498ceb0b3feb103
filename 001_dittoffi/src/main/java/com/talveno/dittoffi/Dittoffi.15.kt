package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.writeBytes
import com.talveno.kotlinx.cinterop.zeroValue
import kotlin.UByteArray

public fun UByteArray.toUByteArray16CValue(): CValue<UByteArray16> {
    // More than 16 elements would overrun the target; empty input is allowed.
    require(size <= 16) { "Kotlin array contains $size elements. Target array can contain only 16." }
    val self = this
    return memScoped {
        // Starting from a zero value pads short input; 10 bytes leave the last 6 as zero.
        val array = zeroValue<UByteArray16>().placeTo(this)
        self.writeBytes(array.pointed.array, array.pointed.size)
        // Read out inside memScoped, because the placed storage is released when the block ends.
        array.pointed.readValue<UByteArray16>()
    }
}

public fun ByteArray.toUByteArray16CValue(): CValue<UByteArray16> {
    require(size <= 16) { "Kotlin array contains $size elements. Target array can contain only 16." }
    val self = this
    return memScoped {
        val array = zeroValue<UByteArray16>().placeTo(this)
        self.writeBytes(array.pointed.array, array.pointed.size)
        array.pointed.readValue<UByteArray16>()
    }
}
