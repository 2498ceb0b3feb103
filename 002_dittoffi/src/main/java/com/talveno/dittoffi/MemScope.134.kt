package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

public class MemScope : ArenaBase() {

    /**
     * Copies the pointers of this collection into a newly allocated native vector.
     */
    @JvmName("toVectorOfPointersAllocPointer")
    public fun <T : CPointed> Collection<CPointer<T>>.toVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<T>>>> {
        val elementSize = sizeOf<CPointerVarOf<CPointer<T>>>().toInt()
        val vec = alloc<Vector<CPointerVarOf<CPointer<T>>>>().apply {
            // The buffer comes from this arena, so it lives only as long as the scope.
            this.array = alloc(
                sizeOf<CPointerVarOf<CPointer<T>>>() * this@toVectorAllocPointer.size.toLong(),
                alignOf<CPointerVarOf<CPointer<T>>>()
            ).reinterpret<CPointerVarOf<CPointer<T>>>().ptr
            this.size = this@toVectorAllocPointer.size
            // The buffer is sized exactly, so capacity equals size.
            this.capacity = this@toVectorAllocPointer.size
        }

        // Slots are addressed at elementSize * i, so with 8-byte pointers the third element sits
        // at offset 16.
        this.forEachIndexed { i, element ->
            vec.array.unsafePlus(elementSize * i).pointed.value = element
        }

        return vec.ptr
    }
}
