package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.set

public class MemScope internal constructor(@PublishedApi internal val memScope:
        com.talveno.kotlinx.cinterop.MemScope) : ArenaBase() {

    /**
     * The returned struct must not outlive this scope, because its array points into scope memory.
     */
    public fun IntArray.toUnsignedVectorAllocCValue(): CValue<Vector<UIntVarOf<UInt>>> {
        val values = this
        return cValue<Vector<UIntVarOf<UInt>>> {
            capacity = values.size
            size = values.size
            // The element buffer lives in this scope, only the struct itself is copied by value.
            array =
                this@MemScope.allocArray<UIntVarOf<UInt>>(values.size)
            // toUInt keeps the bit pattern, so negative values wrap: -1 becomes 4294967295.
            values.forEachIndexed { idx, it ->
                array!![idx] = it.toUInt()
            }
        }
    }
}
