/*
 * Turns a nullable native pointer into a non-null one, throwing NullPointerException on null.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer

internal fun <T : CPointed> CPointer<T>?.unwrap(): CPointer<T> =
    this ?: throw NullPointerException("Non-optional pointer from Rust is not expected to be null.")
