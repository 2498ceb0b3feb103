package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.set
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

class MemScope: ArenaBase() {
    /**
     * Copies the array into a DynamicArray value; the element buffer is allocated in this scope
     * so it outlives the temporary struct copy.
     */
    fun UIntArray.toDynamicArrayAllocCValue(): CValue<DynamicArray<UIntVarOf<UInt>>> {
        return zeroValue<DynamicArray<UIntVarOf<UInt>>>().useContents {
            val array = this
            // The returned value's pointer stays valid only until this scope is freed.
            val nativeText = this@MemScope.allocArray<UIntVarOf<UInt>>(this@toDynamicArrayAllocCValue.size)
            array.array = nativeText
            array.size = this@toDynamicArrayAllocCValue.size
            this@toDynamicArrayAllocCValue.forEachIndexed { index, char ->
                array.array!![index] = char
            }
            // useContents edits a temporary copy, so the filled struct must be read back here;
            // otherwise the pointer and size written above would be lost.
            array.readValue()
        }
    }
}
