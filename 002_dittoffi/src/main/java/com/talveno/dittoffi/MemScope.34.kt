package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope: ArenaBase() {
    fun BooleanArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<BooleanVarOf<Boolean>>> {
        // The pointer stays valid only as long as this scope's memory does.
        return toDynamicArrayAlloc().ptr
    }

    // Each element of the new native array takes the value at the same index.
    fun BooleanArray.toDynamicArrayAlloc(): DynamicArray<BooleanVarOf<Boolean>> {
        return alloc(size) {
            // The labelled this picks the source array, not the lambda receiver that holds
            // element.
            element.value = this@toDynamicArrayAlloc[index]
        }
    }
}
