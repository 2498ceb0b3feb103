/*
 * Re-exports the cinterop enum type, already marked for removal.
 */
package com.talveno.dittoffi

@Deprecated("Will be removed.")
public typealias CEnum = com.talveno.kotlinx.cinterop.CEnum
