package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

/**
 * Member extensions, so these conversions can only be called with a MemScope receiver in scope.
 */
class MemScope : ArenaBase() {

    public fun ULongArray.toVectorAlloc(): Vector<ULongVarOf<ULong>> {
        val vector = Vector.alloc<ULongVarOf<ULong>>(size, size)
        // Copy each array element into the matching native slot.
        vector.forEachIndexed { element.value = this@toVectorAlloc[index] }
        return vector
    }

    public fun ULongArray.toVectorAllocPointer(): CPointer<Vector<ULongVarOf<ULong>>> {
        // The pointer stays valid only as long as the vector it addresses.
        return toVectorAlloc().ptr
    }

}
