/*
 * Re-exports the generic cinterop function type under this package.
 */
package com.talveno.dittoffi

public typealias CFunction<T> = com.talveno.kotlinx.cinterop.CFunction<T>
