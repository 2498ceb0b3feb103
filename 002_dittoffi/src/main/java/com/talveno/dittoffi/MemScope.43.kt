package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ShortVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.value

class MemScope(): ArenaBase() {

    /**
     * Element storage comes from this arena, so the returned struct points into memory that stays
     * valid only while this MemScope is alive.
     */
    fun ShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<ShortVarOf<Short>>> {
        // Read before the builder, where size names the struct field instead of the array's.
        val length = this@toDynamicArrayAllocCValue.size
        return cValue<DynamicArray<ShortVarOf<Short>>> {
            // The element storage lives in this scope, the struct itself is returned by value.
            array = this@MemScope.allocArray<ShortVarOf<Short>>(length)
            // Must equal the allocated length; an empty array yields size zero.
            this.size = length
            (this as CVariable).forEachIndexed { index, element ->
                CIterable.Builder(index, element).apply {
                    @Suppress("UNCHECKED_CAST")
                    (this.element as ShortVarOf<Short>).value = this@toDynamicArrayAllocCValue[this.index]
                }
            }
        }
    }
}
