package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.set

class MemScope : ArenaBase() {
    fun UIntArray.toSignedDynamicArrayAllocCValue(): CValue<DynamicArray<IntVarOf<Int>>> {
        // Read here because inside the cValue block `size` means the struct's own field, not this
        // array's length.
        val count = size
        return cValue {
            // The element buffer lives in this scope, not in the returned value.
            val items = this@MemScope.allocArray<IntVarOf<Int>>(count)
            array = items
            size = count

            // Each unsigned value is stored bit-for-bit as a signed int.
            (0 until count).forEach {
                // For example, 4294967295u is stored as -1.
                items[it] = this@toSignedDynamicArrayAllocCValue[it].toInt()
            }
        }
    }
}
