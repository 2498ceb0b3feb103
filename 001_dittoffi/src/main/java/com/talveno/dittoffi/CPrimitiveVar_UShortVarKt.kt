package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.UShortVarOf

/**
 * Short name for the cinterop variable type that holds a UShort.
 */
@ExperimentalForeignApi
typealias UShortVar = UShortVarOf<UShort>
