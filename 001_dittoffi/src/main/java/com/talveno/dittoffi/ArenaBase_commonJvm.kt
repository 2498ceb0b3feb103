package com.talveno.dittoffi

/**
 * On JVM targets the common ArenaBase declaration is the cinterop ArenaBase itself.
 */
@ExperimentalForeignApi
public actual typealias ArenaBase = com.talveno.kotlinx.cinterop.ArenaBase
