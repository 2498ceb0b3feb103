package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

public fun String.toUByteArray16CValue(): CValue<UByteArray16> {
    val cString = this@toUByteArray16CValue.cstr
    // cstr counts the trailing NUL byte, so size is the UTF-8 length plus one; a string fits only
    // if it has at most 15 UTF-8 bytes, e.g. "abc" gives size 4.
    if (cString.size > 16) {
        throw IllegalArgumentException("Kotlin String has ${cString.size} bytes. Target array can contain only 16.")
    }
    return cValue<UByteArray16> {
        cString.place(array.reinterpret())
    }
}

public fun Collection<CPointerVarOf<CPointer<out CPointed>>>.toOpaquePointerArray2CValue(): CValue<OpaquePointerArray2> {
    // Only an upper bound is checked: an empty or one-element collection copies only that many
    // slots.
    if (this@toOpaquePointerArray2CValue.size > 2) throw IllegalArgumentException("Kotlin collection has ${this@toOpaquePointerArray2CValue.size} elements. Target array can contain only 2.")
    val elementSize = sizeOf<CPointerVarOf<CPointer<out CPointed>>>().toInt()
    return cValue<OpaquePointerArray2> {
        this@toOpaquePointerArray2CValue.forEachIndexed { index, element ->
            // Note: each element occupies elementSize bytes, so the offset is scaled by it.
            val targetElement = array.unsafePlus(elementSize * index).pointed
            targetElement.copyMemory(elementSize, element)
        }
    }
}
