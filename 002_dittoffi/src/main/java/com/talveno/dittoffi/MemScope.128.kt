package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.reinterpret

class MemScope : ArenaBase() {

    /**
     * Converts a collection of strings into a native vector of C string pointers
     * and returns it as a value. The pointer array and the C strings live in this scope.
     */
    @JvmName("toVectorOfStringsAllocCValue")
    fun Collection<String>.toVectorAllocCValue(): CValue<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        cValue {
            // Capacity matches size because the array is allocated with exactly one slot per
            // element and no spare room.
            array = allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toVectorAllocCValue.size)
            size = this@toVectorAllocCValue.size
            capacity = this@toVectorAllocCValue.size
            // Each slot points at a copy of its string held in this scope, so the returned vector
            // must not outlive the scope.
            this@toVectorAllocCValue.forEachIndexed { index, string ->
                array[index] = string.cstr.getPointer(memScope).reinterpret()
            }
        }

}
