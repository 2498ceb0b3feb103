/*
 * Names the Boolean C variable type and converts true to 1 and false to 0.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias BooleanVar = BooleanVarOf<Boolean>

fun Boolean.toInt(): Int = if (this) 1 else 0
