package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

// Converts a collection of at most 15 unsigned byte C variables into a UByteArray15 C value.
public fun Collection<UByteVarOf<UByte>>.toUByteArray15CValue(): CValue<UByteArray15> {
    // Fewer than 15 elements is allowed and leaves trailing slots zero; more would write past the
    // array's end.
    require(size <= 15) { "Kotlin collection has $size elements. Target array can contain only 15." }
    // Slot offsets are index times this size, so index 3 starts at byte 3 * elementSize.
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    return cValue {
        // Each element is copied byte-wise into its slot of the zero-initialised array.
        this@toUByteArray15CValue.forEachIndexed { index, element ->
            val targetElement = array.unsafePlus(elementSize * index).pointed
            copyMemory(targetElement, elementSize, element)
        }
    }
}
