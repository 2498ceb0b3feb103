package com.talveno.dittoffi

internal typealias CPointer<T> = kotlinx.cinterop.CPointer<T>

/**
 * This alias is public, while CPointer above stays internal to this module.
 */
typealias CPointed = kotlinx.cinterop.CPointed
