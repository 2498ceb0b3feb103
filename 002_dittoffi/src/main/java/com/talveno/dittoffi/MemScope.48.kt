package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value
import kotlin.UShort
import kotlin.UShortArray

public class MemScope : ArenaBase() {
    public fun UShortArray.toDynamicArrayAlloc(): DynamicArray<UShortVarOf<UShort>> =
        // Allocates a native array of the same size and copies each element into it.
        DynamicArray.alloc<UShortVarOf<UShort>>(this.size) {
            // The labelled this refers to the source array, since a bare this inside this lambda
            // would mean the lambda's receiver.
            element.value = this@toDynamicArrayAlloc[index]
        }

    /**
     * Each call allocates a fresh copy, so later changes to the source array never show through
     * this pointer.
     */
    public fun UShortArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UShortVarOf<UShort>>> =
        this.toDynamicArrayAlloc().ptr
}
