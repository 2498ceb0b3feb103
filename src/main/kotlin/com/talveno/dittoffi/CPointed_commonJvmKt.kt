/*
 * Re-exports cinterop pointer types here, keeping CPointer internal.
 */
package com.talveno.dittoffi

internal typealias CPointer<T> = com.talveno.kotlinx.cinterop.CPointer<T>

typealias CPointed = com.talveno.kotlinx.cinterop.CPointed
