/*
 * Re-declares the cinterop value and pointed accessors as extensions in this package, passing
 * every read and write straight through to the library versions.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.pointed as cinteropPointed
import com.talveno.kotlinx.cinterop.value as cinteropValue

public inline var <P : CPointer<*>> CPointerVarOf<P>.`value`: P?
    get() {
        return this.cinteropValue
    }
    set(value) {
        this.cinteropValue = value
    }

public inline var <reified T : CPointed, reified P : CPointer<T>> CPointerVarOf<P>.`pointed`: T?
    get() {
        return this.cinteropPointed
    }
    set(value) {
        this.cinteropPointed = value
    }
