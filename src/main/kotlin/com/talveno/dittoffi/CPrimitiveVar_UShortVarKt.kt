/*
 * Aliases UShortVarOf<UShort> as UShortVar, the cell type for unsigned 16-bit values.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias UShortVar = UShortVarOf<UShort>
