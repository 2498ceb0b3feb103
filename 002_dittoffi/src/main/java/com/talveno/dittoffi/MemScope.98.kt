package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Allocates a native vector in this scope and copies the array's values into it.
    fun ShortArray.toVectorAlloc(): Vector<ShortVarOf<Short>> {
        return Vector.alloc<ShortVarOf<Short>>(size).also { vector ->
            vector.forEachIndexed { element.value = this@toVectorAlloc[index] }
        }
    }

    fun ShortArray.toVectorAllocPointer(): CPointer<Vector<ShortVarOf<Short>>> {
        // The pointer refers to a vector allocated in this scope, so it stays valid only as long
        // as that allocation does.
        return toVectorAlloc().ptr
    }

}
