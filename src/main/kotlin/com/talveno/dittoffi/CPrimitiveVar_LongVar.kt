/*
 * Names LongVarOf<Long> as LongVar, the Long-valued native variable type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias LongVar = LongVarOf<Long>
