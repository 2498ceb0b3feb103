package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

import kotlin.jvm.JvmName

public class MemScope : ArenaBase() {

    /**
     * Allocates a [Vector] in this scope whose elements are the pointers of this collection.
     */
    @JvmName(name = "toVectorOfPointersAlloc")
    public inline fun <T : CPointed> Collection<CPointer<T>>.toVectorAlloc(): Vector<CPointerVarOf<CPointer<T>>> {
        // Byte stride between slots, so with 8-byte pointers the element at index 3 is written at
        // offset 24.
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        return unsafeAlloc<Vector<CPointerVarOf<CPointer<T>>>> {
            // The backing array is allocated in this scope and lives only as long as it does.
            array = allocArray<CPointerVarOf<CPointer<T>>>(this@toVectorAlloc.size)

            data@ size = this@toVectorAlloc.size
            // Capacity equals size, so the vector starts full.
            capacity = this@toVectorAlloc.size
            this@toVectorAlloc.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                targetElement.value = element
            }
        }
    }
}
