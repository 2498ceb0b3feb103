package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.sizeOf

// Converts a collection of up to 16 unsigned-byte C variables into a C value holding a UByteArray16.
public inline fun Collection<UByteVarOf<UByte>>.toUByteArray16CValue(): CValue<UByteArray16> {
    // Without this check, writes would run past the end of the 16-element array.
    if (size > 16) {
        throw IllegalArgumentException("Kotlin collection has $size elements. Target array can contain only 16.")
    }
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    val arraySize = sizeOf<UByteArray16>().toInt()
    val arrayAlign = alignOf<UByteArray16>()
    // Starting from zeros means a shorter collection leaves its trailing bytes zero, and an empty
    // one gives all zeros.
    val zeroValue = ZeroValue<UByteArray16>(arraySize, arrayAlign)
    return memScoped {
        // The zeroed array is placed in scoped memory that is released when the block ends
        val arrayPointed = zeroValue.placeTo(this).pointed
        forEachIndexed { index, value ->
            val elementPointed = arrayPointed.array.unsafePlus(elementSize * index).pointed
            copyMemory(elementPointed, elementSize, value)
        }
        // Read before the block ends, while the scoped memory still holds the filled array.
        arrayPointed.readValue<UByteArray16>()
    }

}
