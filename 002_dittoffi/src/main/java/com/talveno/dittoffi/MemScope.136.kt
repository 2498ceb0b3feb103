package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.sizeOf

public class MemScope : ArenaBase() {

    public inline fun <reified T : CVariable> Collection<T>.toVectorAlloc(): Vector<T> {
        // Element size in bytes: slot i starts at i * len, so an 8-byte T puts element 2 at byte
        // 16.
        val len = sizeOf<T>().toInt()
        val vector = alloc<Vector<T>>()
        vector.array = allocArray<T>(this.size).ptr
        vector.size = this.size
        // Capacity equals size, so the array has no spare slots.
        vector.capacity = this.size

        // Copy each element's bytes into its slot of the freshly allocated array.
        forEachIndexed { index, value ->
            val target = vector.array.unsafePlus(index * len).pointed
            copyMemory(target, len, value)
        }
        return vector
    }

}
