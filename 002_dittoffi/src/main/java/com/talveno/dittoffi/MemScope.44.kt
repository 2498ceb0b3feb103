package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {
    // Copies this ShortArray into native memory owned by this scope and returns it as a DynamicArray.
    fun ShortArray.`toDynamicArrayAlloc`(): DynamicArray<ShortVarOf<Short>> {
        // The native array has exactly the ShortArray's length, so an empty ShortArray yields a
        // zero-length array.
        return DynamicArray.alloc<ShortVarOf<Short>>(this@`toDynamicArrayAlloc`.size) {
            // The labeled this names the ShortArray, because element and index come from the
            // lambda's scope.
            element.value = this@`toDynamicArrayAlloc`[index]
        }
    }

    // Same as toDynamicArrayAlloc, but returns a pointer to the allocated DynamicArray.
    fun ShortArray.`toDynamicArrayAllocPointer`(): CPointer<DynamicArray<ShortVarOf<Short>>> {
        return this@`toDynamicArrayAllocPointer`.`toDynamicArrayAlloc`().ptr
    }
}
