package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

class MemScope : ArenaBase() {

    // Copies the array into a newly allocated native vector whose size and capacity equal the array length.
    fun LongArray.toUnsignedVectorAlloc(): Vector<ULongVarOf<ULong>> =
        with(Vector) { this@MemScope.alloc<ULongVarOf<ULong>>(size) }.apply {
            // toULong keeps the bits, so -1 becomes 18446744073709551615 instead of failing.
            forEachIndexed { element.value = this@toUnsignedVectorAlloc[index].toULong() }
        }

    /**
     * The vector is allocated in this scope, so the pointer must not outlive it.
     */
    fun LongArray.toUnsignedVectorAllocPointer(): CPointer<Vector<ULongVarOf<ULong>>> =
        toUnsignedVectorAlloc().ptr
}
