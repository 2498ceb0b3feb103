package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UShortVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.get
import com.talveno.kotlinx.cinterop.value
import kotlin.UShort

public class MemScope : ArenaBase() {

    // The element buffer is allocated in this scope; only the struct itself is copied into the returned value.
    public fun UShortArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UShortVarOf<UShort>>> {
        // Captured because inside the cValue block `this` is the struct being built, not the
        // array.
        val source = this
        return cValue<DynamicArray<UShortVarOf<UShort>>> {
            // The struct points into this scope's memory, so it stays valid only while this scope
            // does.
            array = this@MemScope.allocArray<UShortVarOf<UShort>>(source.size)
            size = source.size
            source.forEachIndexed { idx, item ->
                array!![idx].value = item
            }
        }
    }
}
