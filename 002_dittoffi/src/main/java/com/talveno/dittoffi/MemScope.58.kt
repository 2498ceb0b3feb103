package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

public class MemScope : ArenaBase() {

    public fun UIntArray.toSignedDynamicArrayAlloc(): DynamicArray<IntVarOf<Int>> {
        val data = alloc<DynamicArray<IntVarOf<Int>>>()
        // An empty receiver gives a zero-length array and size 0.
        data.array = allocArray<IntVarOf<Int>>(size.toLong())
        data.size = this@toSignedDynamicArrayAlloc.size
        // For example, 4294967295u becomes -1.
        data.forEachIndexed {
            // The unsigned bits are stored unchanged as a signed int
            (element as IntVarOf<Int>).value = this@toSignedDynamicArrayAlloc[index].toInt()
        }
        return data
    }

    public fun UIntArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<IntVarOf<Int>>> {

        // The returned pointer is only valid while this MemScope's memory is alive.
        return toSignedDynamicArrayAlloc().ptr
    }
}
