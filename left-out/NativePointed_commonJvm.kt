package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.nativeMemUtils

/**
 * Reinterpret this pointed value as a value of type [T] at the same address.
 */
inline fun <reified T : NativePointed> NativePointed.reinterpret(): T {
    val pointed = interpretPointed<T>(this.rawPtr)
    return pointed
}

/**
 * Arguments run destination, length, source; swapping dest and src copies in the wrong direction.
 */
fun copyMemory(dest: NativePointed, length: Int, src: NativePointed) {
    nativeMemUtils.copyMemory(dest, length, src)
}
