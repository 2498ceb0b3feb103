package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value
import kotlin.UByte

class MemScope : ArenaBase() {

    fun ByteArray.toUnsignedVectorAlloc(): Vector<UByteVarOf<UByte>> {
        val capacity = this.size
        val size = this.size
        val vector = alloc<Vector<UByteVarOf<UByte>>>()
        // Capacity equals size, so the native buffer fits the bytes exactly.
        vector.array = allocArray<UByteVarOf<UByte>>(capacity.toLong()).ptr
        vector.size = size
        vector.capacity = capacity

        // Copy each byte into the matching native slot, reinterpreted as unsigned.
        vector.forEachIndexed { element.value = this@toUnsignedVectorAlloc[index].toUByte() }
        return vector
    }
    /**
     * The returned pointer refers to this scope's arena memory and is valid only while the scope
     * lives.
     */
    fun ByteArray.toUnsignedVectorAllocPointer(): CPointer<Vector<UByteVarOf<UByte>>> {
        return this.toUnsignedVectorAlloc().ptr
    }

}
