package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.nativeHeap
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.value

public class MemScope: ArenaBase(nativeHeap) {

    // Copies the unsigned bytes into a newly allocated DynamicArray of signed bytes.
    fun UByteArray.toSignedDynamicArrayAlloc(): DynamicArray<ByteVar> =
        this.size
            .let { size ->
                DynamicArray.alloc<ByteVar>(size).also {
                    it.forEachIndexed {
                        // Each value keeps its bits and is read as signed, so 200u becomes -56 and
                        // 255u becomes -1, while values up to 127 stay unchanged.
                        element.value = this@toSignedDynamicArrayAlloc[index].toByte()
                    }
                }
            }

    /**
     * The pointer refers to an array allocated through this scope.
     */
    fun UByteArray.toSignedDynamicArrayAllocPointer(): CPointer<DynamicArray<ByteVar>> =
        this.toSignedDynamicArrayAlloc().ptr
}
