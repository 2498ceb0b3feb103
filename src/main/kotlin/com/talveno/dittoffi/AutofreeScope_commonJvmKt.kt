/*
 * Aliases the cinterop AutofreeScope so package code can name it directly.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public typealias AutofreeScope = com.talveno.kotlinx.cinterop.AutofreeScope
