package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

/**
 * The native memory scope. These functions copy unsigned long arrays into native vectors
 * and return them as values or as pointers.
 */
class MemScope : ArenaBase() {

    // Each element is stored with its bits unchanged, read as a signed long.
    fun ULongArray.toSignedVectorAlloc(): Vector<LongVarOf<Long>> = Vector.alloc<LongVarOf<Long>>(this.size) {
        // Values above Long.MAX_VALUE come out negative: ULong.MAX_VALUE becomes -1 and 2^63
        // becomes Long.MIN_VALUE.
        element.value = this@toSignedVectorAlloc[index].toLong()
    }

    /**
     * Each call copies the array into a new vector and returns that vector's address.
     */
    fun ULongArray.toSignedVectorAllocPointer(): CPointer<Vector<LongVarOf<Long>>> = this.toSignedVectorAlloc().ptr
}
