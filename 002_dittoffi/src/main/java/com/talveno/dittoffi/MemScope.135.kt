package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

class MemScope : ArenaBase() {

    // Copies the elements into an array allocated in this scope and returns a Vector value
    // that points to it; the array lives as long as this scope.
    inline fun <reified T : CVariable> Collection<T>.toVectorAllocCValue(): CValue<Vector<T>> {
        // Element size in bytes, used to compute each element's byte offset; for an 8-byte T,
        // index 3 starts 24 bytes in.
        val elementSize = sizeOf<T>().toInt()
        return cValue {
            array = this@MemScope.allocArray<T>(this@toVectorAllocCValue.size)
            size = this@toVectorAllocCValue.size
            // Capacity equals size because the array is allocated for exactly the collection's
            // element count.
            capacity = this@toVectorAllocCValue.size
            this@toVectorAllocCValue.forEachIndexed { index, element ->
                val targetElement = array.unsafePlus(elementSize * index).pointed
                copyMemory(targetElement, elementSize, element)
            }
        }
    }
}
