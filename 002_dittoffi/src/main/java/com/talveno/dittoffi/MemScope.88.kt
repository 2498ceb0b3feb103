package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.BooleanVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope: ArenaBase() {

    fun BooleanArray.toVectorAlloc(): Vector<BooleanVarOf<Boolean>> {
        return Vector.alloc<BooleanVarOf<Boolean>>(size).run {
            // Copy each source element into the freshly allocated native array
            forEachIndexed {
                element.value = this@toVectorAlloc[index]
            }
            // Return the filled vector itself, not the forEachIndexed result, so callers receive
            // the allocation.
            this
        }
    }

    /**
     * Pointer form of toVectorAlloc, for native calls that take the vector by address.
     */
    fun BooleanArray.toVectorAllocPointer(): CPointer<Vector<BooleanVarOf<Boolean>>> {
        return toVectorAlloc().ptr
    }
}
