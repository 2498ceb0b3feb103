/*
 * Exposes the cinterop ArenaBase type under this package's name.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public typealias ArenaBase = com.talveno.kotlinx.cinterop.ArenaBase
