/*
 * Exposes the cinterop Arena type under this package's name.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public typealias Arena = com.talveno.kotlinx.cinterop.Arena
