package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi
import com.talveno.kotlinx.cinterop.UByteVarOf

/**
 * Represents `uint8_t`, an 8-bit unsigned integer value.
 */
@ExperimentalForeignApi
public typealias UByteVar = UByteVarOf<UByte>
