package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

// Converts a collection of C variables into a dynamic array allocated in native memory
// and returns it as a C value.
class MemScope : ArenaBase() {
    inline fun <reified T : CVariable> Collection<T>.toDynamicArrayAllocCValue(): CValue<DynamicArray<T>> {
        val elementValues = this
        val elementSize = sizeOf<T>().toInt()
        return unsafeCValue<DynamicArray<T>> {
            // The element storage lives in this scope, not in the temporary struct scope.
            array = allocArray<T>(elementValues.size)
            // An empty collection gives size zero and copies nothing.
            size = elementValues.size
            elementValues.forEachIndexed { idx, value ->
                val targetElement = array.unsafePlus(elementSize * idx).pointed
                copyMemory(targetElement, elementSize, value)
            }
        }
    }
}
