/*
 * Exposes the cinterop free for raw pointers and pointed values as extensions in this package.
 * Each forwards to the import aliased as cinteropFree, so the call cannot resolve back to itself.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.NativeFreeablePlacement
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.free as cinteropFree
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
fun NativeFreeablePlacement.free(pointer: CPointer<*>) {
    this.cinteropFree(pointer)
}

@ExperimentalForeignApi
fun NativeFreeablePlacement.free(pointed: NativePointed) {
    this.cinteropFree(pointed)
}
