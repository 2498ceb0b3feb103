package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    @PublishedApi
    internal fun ULongArray.toSignedDynamicArrayAlloc(): DynamicArray<LongVarOf<Long>> {
        val values = this
        // The struct and its buffer belong to this arena and live only as long as it does.
        val result = alloc<DynamicArray<LongVarOf<Long>>>()
        result.array = allocArray<LongVarOf<Long>>(values.size)
        result.size = values.size
        // toLong keeps the bits, so values above Long.MAX_VALUE turn negative:
        // 18446744073709551615u becomes -1.
        result.forEachIndexed { element.value = values[index].toLong() }
        return result
    }

    @PublishedApi
    internal fun ULongArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<LongVarOf<Long>>> = toSignedDynamicArrayAlloc().ptr

}
