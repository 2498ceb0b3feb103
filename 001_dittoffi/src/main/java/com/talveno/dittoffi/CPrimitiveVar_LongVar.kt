package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.LongVarOf

/**
 * Shorthand for a native slot read and written as a Kotlin Long.
 */
@ExperimentalForeignApi
typealias LongVar = LongVarOf<Long>
