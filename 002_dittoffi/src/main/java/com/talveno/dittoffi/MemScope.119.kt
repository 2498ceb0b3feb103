package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.LongVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.value
import kotlin.ULongArray

class MemScope : ArenaBase() {

    @OptIn(ExperimentalUnsignedTypes::class)
    fun ULongArray.toSignedVectorAllocCValue(): CValue<Vector<LongVarOf<Long>>> {
        val size: Int = this.size
        // The buffer is sized exactly to the elements, with no spare slots.
        val capacity: Int = size

        // The element buffer belongs to this scope; only the struct itself is copied into the CValue.
        return cValue<Vector<LongVarOf<Long>>> {
            array = this@MemScope.allocArray<LongVarOf<Long>>(capacity)

            this.size = size
            this.capacity = capacity

            // toLong keeps all 64 bits, so values above Long.MAX_VALUE arrive as negative numbers,
            // e.g. ULong.MAX_VALUE becomes -1.
            forEachIndexed { index: Int, element: LongVarOf<Long> -> element.value = this@toSignedVectorAllocCValue[index].toLong() }
        }
    }
}
