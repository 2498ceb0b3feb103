package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value
import kotlin.ULong

public class MemScope : ArenaBase() {

    // Copies the longs into a freshly allocated native array, reading each one as an unsigned value.
    public fun LongArray.toUnsignedDynamicArrayAlloc(): DynamicArray<ULongVarOf<ULong>> {
        val size = this.size
        val arr = alloc<DynamicArray<ULongVarOf<ULong>>>()
        val data = allocArray<ULongVarOf<ULong>>(size)
        arr.array = data
        arr.size = size
        arr.forEachIndexed {
            // toULong keeps the bits, so -1L becomes 18446744073709551615 rather than failing.
            element.value = this@toUnsignedDynamicArrayAlloc[index].toULong()
        }
        return arr
    }

    public fun LongArray.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ULongVarOf<ULong>>> {
        // The struct and its data live in this arena, so the pointer must not outlive this scope.
        return toUnsignedDynamicArrayAlloc().ptr
    }
}
