package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.writeBytes

// This file holds part of a larger set of top-level conversions for the dittoffi bindings.
// It converts byte arrays of at most eight elements into CValue<UByteArray8> values by
// allocating a zeroed native value, copying the bytes into it and reading it back.
/**
 * Copy input array to a target array.
 *
 * Fill the target array with the elements of the input one.
 * Input Array cannot have more than 8 elements, and target array
 * cannot have more than 8 elements
 *
 * @return an array with 8 elements. The first elements in the array
 * are taken from the input array.
 */
fun UByteArray.toUByteArray8CValue(): CValue<UByteArray8> {
    // Inputs over 8 elements throw IllegalArgumentException before any native value is made;
    // shorter ones, including empty, are accepted.
    require(size <= 8) { "Kotlin array contains $size elements. Target array can contain only 8." }
    return cValue<UByteArray8> {
        // The label is needed because a plain this here is the UByteArray8 being built; only size
        // bytes are written, e.g. 3 fills positions 0 to 2.
        this@toUByteArray8CValue.writeBytes(array, size)
    }
}
/**
 * Copy input array to a target array.
 *
 * Fill the target array with the elements of the input one.
 * Input Array cannot have more than 8 elements, and target array
 * cannot have more than 8 elements
 *
 * @return an array with 8 elements. The first elements in the array
 * are taken from the input array.
 */
fun ByteArray.toUByteArray8CValue(): CValue<UByteArray8> {
    require(size <= 8) { "Kotlin array contains $size elements. Target array can contain only 8." }
    return cValue<UByteArray8> {
        // Labelled for the same reason as the UByteArray version.
        this@toUByteArray8CValue.writeBytes(array, size)
    }
}
