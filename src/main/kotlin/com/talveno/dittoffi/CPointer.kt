/*
 * Adds null checking and raw byte-offset arithmetic for cinterop pointers. It also defines an
 * alias for a variable that holds a pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.toNativePtr
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias CPointerVar<T> = CPointerVarOf<CPointer<T>>

/**
 * Extensions for [CPointer]
 */
fun <T : CPointed> CPointer<T>?.unwrap(): CPointer<T> =
    this ?: throw NullPointerException("Non-optional pointer is not expected to be null.")

/**
 * Adds offset as a count of bytes, whatever T is, so offset 4 on base address b gives b + 4. It
 * throws if interpretCPointer returns null.
 */
fun <T : CPointed> CPointer<T>.unsafePlus(offset: Int): CPointer<T> =
    interpretCPointer<T>(value.toNativePtr() + offset)
        ?: error("unsafePlus does not expect null pointers.")
