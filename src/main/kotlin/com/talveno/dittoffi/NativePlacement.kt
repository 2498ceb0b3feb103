/*
 * Allocates a native byte array from unsigned bytes by viewing them as signed bytes, which keeps
 * each bit pattern, then retypes the returned pointer to unsigned elements.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.NativePlacement
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.allocArrayOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * For example, 0xFF is passed as -1 and reads back through the pointer as 255.
 */
@ExperimentalForeignApi
fun NativePlacement.unsafeAllocArrayOf(elements: UByteArray): CPointer<UByteVarOf<UByte>> = this.allocArrayOf(elements.asByteArray()).reinterpret()
