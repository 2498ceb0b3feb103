package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.createStablePointer
import com.talveno.kotlinx.cinterop.derefStablePointer
import com.talveno.kotlinx.cinterop.disposeStablePointer

import kotlin.PublishedApi
import kotlin.jvm.JvmInline
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

/**
 * Provides a way to create reference to any Kotlin object in C context that's valid for a long period of time.
 */
@JvmInline
@ExperimentalForeignApi
public value class StableRef<T : Any> @PublishedApi internal constructor(private val stablePtr: CPointer<out CPointed>) {
    public fun asCPointer(): CPointer<out CPointed> = stablePtr

    /**
     * The cast is unchecked, so a wrong T surfaces only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    public fun get(): T = derefStablePointer(stablePtr) as T

    /**
     * Dispose stable references as soon as you don't need them to avoid leaking.
     */
    public fun dispose(): Unit = disposeStablePointer(stablePtr)

    public companion object {
        // Every call makes a separate reference; each needs its own single dispose.
        public fun <T : Any> create(any: T): StableRef<T> = StableRef(createStablePointer(any))
    }
}
