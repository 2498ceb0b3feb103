/*
 * Declares a C variable at a raw native address whose stored value is a pointer. Its companion
 * reports that variable's size and alignment.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.sizeOf

class CPointerVarOf<T: CPointer<*>>(rawPtr: NativePtr): CVariable(rawPtr) {
    /**
     * Size and alignment are both read from the library's own CPointerVarOf, not from this class.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : Type(
        size = sizeOf<com.talveno.kotlinx.cinterop.CPointerVarOf<*>>(),
        align = alignOf<com.talveno.kotlinx.cinterop.CPointerVarOf<*>>()
    )
}
