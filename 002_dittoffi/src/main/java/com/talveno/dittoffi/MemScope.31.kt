package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.sizeOf

class MemScope : ArenaBase() {

    /**
     * Builds a DynamicArray value whose element storage of [size] elements is
     * allocated in this scope; [init] is called once per element with its index.
     */
    inline fun <reified T : CVariable> DynamicArray.Companion.allocCValue(size: Int, crossinline init: CIterable.Builder<T>.() -> Unit): CValue<DynamicArray<T>> {
        val elementSize = sizeOf<DynamicArray<T>>()
        val elementAlign = alignOf<DynamicArray<T>>()
        // Starts from a zero-filled struct sized and aligned for DynamicArray itself, not for its
        // elements.
        val zero = ZeroValue<DynamicArray<T>>(elementSize.toInt(), elementAlign)
        return zero.copy {
            // now create the array of elements
            val arr: CPointer<T> = this@MemScope.allocArray<T>(size)
            this.array = arr
            this.size = size

            this.forEachIndexed {
                index, it -> init(CIterable.Builder(index, it))
            }
        }
    }
}
