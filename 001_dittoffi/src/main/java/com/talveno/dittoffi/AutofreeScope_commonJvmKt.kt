package com.talveno.dittoffi

/**
 * Callers must opt in to the experimental foreign API to use this alias.
 */
@ExperimentalForeignApi
public typealias AutofreeScope = com.talveno.kotlinx.cinterop.AutofreeScope
