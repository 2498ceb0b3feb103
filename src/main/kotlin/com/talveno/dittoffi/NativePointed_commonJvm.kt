package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.reinterpret as cinteropReinterpret

// Views the same native memory as an instance of T; fails if the pointer is null.
inline fun <reified T : NativePointed> NativePointed.reinterpret(): T = this.cinteropReinterpret<T>()

/**
 * Copies length bytes from src into dest; the destination comes first and the length sits between
 * the two.
 */
fun copyMemory(dest: NativePointed, length: Int, src: NativePointed) {
    nativeMemUtils.copyMemory(dest, length, src)
}
