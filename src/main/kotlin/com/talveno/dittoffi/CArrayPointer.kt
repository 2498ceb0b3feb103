/*
 * Aliases that mark a pointer, or a pointer variable, as addressing an array without changing its
 * type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias CArrayPointer<T> = CPointer<T>

@ExperimentalForeignApi
typealias CArrayPointerVar<T> = CPointerVar<T>
