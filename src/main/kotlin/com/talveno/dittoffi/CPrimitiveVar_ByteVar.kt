/*
 * Names the Byte-valued C variable type so callers can write ByteVar.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
typealias ByteVar = ByteVarOf<Byte>
