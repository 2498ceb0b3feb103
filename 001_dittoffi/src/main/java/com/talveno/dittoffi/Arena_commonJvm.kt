package com.talveno.dittoffi

/**
 * On JVM targets the common Arena declaration is the cinterop Arena itself.
 */
@ExperimentalForeignApi
public actual typealias Arena = com.talveno.kotlinx.cinterop.Arena
