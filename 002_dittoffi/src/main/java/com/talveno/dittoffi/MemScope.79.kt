package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

public class MemScope : ArenaBase() {
    /**
     * Generics erase on the JVM, so this name keeps other toDynamicArrayAlloc overloads from
     * clashing.
     */
    @JvmName("toDynamicArrayOfPointersAlloc")
    public inline fun <T : CPointed> Collection<CPointer<T>>.toDynamicArrayAlloc()
        : DynamicArray<CPointerVarOf<CPointer<T>>> {
        // With 8-byte pointers, element 3 sits at byte offset 24.
        val targetTypeSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val arraySlice = unsafeAlloc<DynamicArray<CPointerVarOf<CPointer<T>>>> {
            // Memory belongs to this arena and lives as long as the scope.
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toDynamicArrayAlloc.size)
            size = this@toDynamicArrayAlloc.size

            this@toDynamicArrayAlloc.forEachIndexed { index, pointer ->
                // The offset is in bytes: one pointer-sized slot per element.
                val pointerVar = array.unsafePlus(targetTypeSize * index).pointed
                pointerVar.value = pointer
            }
        }

        return arraySlice
    }
}
