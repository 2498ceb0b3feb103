/*
 * Names IntVarOf<Int> as IntVar, the Int-valued native variable type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias IntVar = IntVarOf<Int>
