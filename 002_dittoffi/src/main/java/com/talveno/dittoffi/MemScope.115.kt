package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.value
import kotlin.ULong

class MemScope : ArenaBase() {
    fun LongArray.toUnsignedVectorAllocCValue(): CValue<Vector<ULongVarOf<ULong>>> {
        val vectorSize = this.size
        // Capacity equals size, so the buffer holds exactly the source elements with no spare
        // room.
        val vectorCapacity = vectorSize
        return cValue<Vector<ULongVarOf<ULong>>> {
            val vector = this
            // The element buffer lives in this arena, so it stays valid after the value is read out.
            vector.array = this@MemScope.allocArray<ULongVarOf<ULong>>(vectorCapacity)
            vector.size = vectorSize
            vector.capacity = vectorCapacity
            vector.toList().forEachIndexed { index, element ->
                with(CIterable.Builder(index, element)) {
                    // toULong keeps the bit pattern, so a negative entry such as -1 is stored as
                    // 18446744073709551615.
                    this.element.value = this@toUnsignedVectorAllocCValue[this.index].toULong()
                }
            }
        }
    }
}
