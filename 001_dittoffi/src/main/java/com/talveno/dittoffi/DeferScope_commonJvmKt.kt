package com.talveno.dittoffi

/**
 * On the JVM, common DeferScope code runs on JvmArena.
 */
@ExperimentalForeignApi
public actual typealias DeferScope = JvmArena
