package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi
import com.talveno.kotlinx.cinterop.ShortVarOf

/**
 * Represents `short`, a 16-bit signed integer value.
 */
@ExperimentalForeignApi
public typealias ShortVar = ShortVarOf<Short>
