package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.sizeOf

fun Collection<UByteVarOf<UByte>>.toUByteArray8CValue(): CValue<UByteArray8> {
    // Fewer than 8 elements is allowed; slots past the collection's size keep whatever cValue
    // initialized them to.
    require(this.size <= 8) { "Kotlin collection has ${this.size} elements. Target array can contain only 8." }

    // Byte stride per slot; for a one-byte element, index 3 lands at array + 3.
    val elementSize = sizeOf<UByteVarOf<UByte>>().toInt()
    return cValue<UByteArray8> {
        // Copy each element into the fixed-size array slot at the same index.
        this@toUByteArray8CValue.forEachIndexed { index, element ->
            val targetElement = (interpretCPointer<UByteVarOf<UByte>>(array.rawValue + (elementSize * index).toLong())
                ?: error("unsafePlus does not expect null pointers.")).pointed
            copyMemory(targetElement, elementSize, element)
        }
    }
}
