/*
 * Re-exports the cinterop enum variable type under this package.
 */
package com.talveno.dittoffi

public typealias CEnumVar = com.talveno.kotlinx.cinterop.CEnumVar
