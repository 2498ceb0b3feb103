/*
 * Makes DeferScope another name for the experimental cinterop Arena type.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public typealias DeferScope = com.talveno.kotlinx.cinterop.Arena
