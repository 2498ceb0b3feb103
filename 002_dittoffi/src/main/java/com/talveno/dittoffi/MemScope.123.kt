package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.DoubleVarOf
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.value
import com.talveno.kotlinx.cinterop.zeroValue

public class MemScope() : ArenaBase() {
    // Copies the array into a native Vector whose element buffer is allocated in this scope.
    public fun DoubleArray.toVectorAllocCValue(): CValue<Vector<DoubleVarOf<Double>>> {
        val size: Int = this.size
        // Capacity equals size, leaving no spare room.
        val capacity: Int = size
        val cValue: CValue<Vector<DoubleVarOf<Double>>> = zeroValue<Vector<DoubleVarOf<Double>>>()
        return memScoped {
            // The header sits in temporary memory only while its fields are set; readValue copies
            // it out first.
            val ptr: CPointer<Vector<DoubleVarOf<Double>>> = cValue.placeTo(memScope)
            val value: Vector<DoubleVarOf<Double>> = ptr.pointed
            // Allocated in the enclosing MemScope, not the temporary one, so the buffer stays
            // valid after memScoped returns, until this scope is freed.
            val array: CPointer<DoubleVarOf<Double>> = this@MemScope.allocArray<DoubleVarOf<Double>>(capacity)
            value.array = array
            value.size = size
            value.capacity = capacity
            value.forEachIndexed { index, element ->
                val builder = CIterable.Builder(index, element)
                builder.element.value = this@toVectorAllocCValue[builder.index]
            }
            value.readValue()
        }
    }
}
