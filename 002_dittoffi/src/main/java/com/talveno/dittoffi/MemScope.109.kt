package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.value
import kotlin.UInt
import kotlin.UIntArray

public class MemScope : ArenaBase() {

    /**
     * The returned vector's array pointer is only valid while this arena's memory has not been
     * freed.
     */
    public fun UIntArray.toVectorAllocCValue(): CValue<Vector<UIntVarOf<UInt>>> {
        val size: Int = this.size
        // Capacity equals size, so the vector is exactly full: three elements give size 3 and
        // capacity 3.
        val capacity: Int = size
        return cValue<Vector<UIntVarOf<UInt>>> {
            // The backing array lives in this arena so it outlives the returned value.
            val array: CPointer<UIntVarOf<UInt>> = this@MemScope.allocArray<UIntVarOf<UInt>>(capacity)
            this.array = array
            this.size = size
            this.capacity = capacity
            // Copies each element by index into the arena array.
            this@toVectorAllocCValue.forEachIndexed { index: Int, it: UInt ->
                val element: UIntVarOf<UInt> = array[index]
                element.value = it
            }
        }
    }
}
