package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.sizeOf

class MemScope : ArenaBase() {

    // Copies every element of the collection into a freshly allocated native array
    // and wraps it in a DynamicArray owned by this scope.
    inline fun <reified T : CVariable>  Collection<T>.toDynamicArrayAlloc(): DynamicArray<T> = alloc<DynamicArray<T>>().apply {
        // Inside apply, this is the new DynamicArray, so the source collection needs the labelled
        // receiver.
        val list = this@toDynamicArrayAlloc
        val size = sizeOf<T>().toInt()
        array = allocArray<T>(list.size)
        // The qualifier is needed because the local size holds element bytes, not the count.
        this.size = list.size
        list.forEachIndexed { i, it ->
            copyMemory(array.unsafePlus(size * i).pointed, size, it)
        }
    }

}
