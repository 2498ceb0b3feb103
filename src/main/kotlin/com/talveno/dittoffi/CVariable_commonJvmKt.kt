/*
 * Exposes cinterop's native size and alignment queries in this package, passing each reified call
 * straight to the aliased cinterop function.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alignOf as cinteropAlignOf
import com.talveno.kotlinx.cinterop.sizeOf as cinteropSizeOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * Size in bytes of T's native layout, per cinterop.
 */
@ExperimentalForeignApi
inline fun <reified T : CVariable> sizeOf(): Long = cinteropSizeOf<T>()

/**
 * Byte alignment of T's native layout, per cinterop; returned as Int, unlike sizeOf's Long.
 */
@ExperimentalForeignApi
inline fun <reified T : CVariable> alignOf(): Int = cinteropAlignOf<T>()
