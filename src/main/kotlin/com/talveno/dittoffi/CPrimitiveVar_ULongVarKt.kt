/*
 * Aliases ULongVarOf<ULong> as ULongVar, the unsigned 64-bit cell that the pointer operators index
 * in eight-byte steps.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias ULongVar = ULongVarOf<ULong>
