package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue

public class MemScope : ArenaBase() {

    /**
     * The array gets capacity slots and capacity defaults to size, so capacity should never be
     * below size.
     */
    public inline fun <reified T : CVariable> Vector.Companion.allocCValue(size: Int, capacity: Int = size, init: CIterable.Builder<T>.() -> Unit): CValue<Vector<T>> =
            cValue {
                // The backing array is placed in this scope, so it outlives the copied value.
                array = allocArray<T>(capacity)
                // Qualified with this because the parameters shadow the fields.
                this.size = size
                this.capacity = capacity
                forEachIndexed { index, item -> CIterable.Builder(index, item).init() }
            }
}
