package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

/**
 * The returned array points into memory owned by this scope, so it must not be used after the
 * scope's memory is released.
 */
class MemScope : ArenaBase() {

    // Converts a collection of C pointers into a dynamic array of pointers allocated in this scope
    // and returns it as a CValue.
    @JvmName("toDynamicArrayOfPointersAllocCValue")
    fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAllocCValue(
    ): CValue<DynamicArray<CPointerVarOf<CPointer<T>>>> {
        // Byte stride per slot, since each offset is scaled by hand. With 8-byte pointers, index 3
        // lands at byte 24.
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()

        // Returns a CValue of the dynamic array
        return unsafeCValue<DynamicArray<CPointerVarOf<CPointer<T>>>> {
            // Allocate memory for the underlying list
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toDynamicArrayAllocCValue.size)

            // Store size on the dynamic array struct
            size = this@toDynamicArrayAllocCValue.size

            // Write each pointer into its slot of the underlying list
            this@toDynamicArrayAllocCValue.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                // An empty collection writes nothing and yields size 0.
                targetElement.value = element
            }
        }
    }
}
