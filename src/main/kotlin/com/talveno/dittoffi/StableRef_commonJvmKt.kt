@file:JvmName("StableRef_commonJvmKt")

package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * T is not checked here; a wrong T fails later.
 */
@ExperimentalForeignApi
public inline fun <T : Any> CPointer<*>.asStableRef(): StableRef<T> {
    // Dereferencing once checks that the pointer holds a live stable reference.
    return StableRef<T>(this).also { it.get() }
}
