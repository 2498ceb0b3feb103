package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.ptr
import kotlin.UByte
import kotlin.UByteArray

actual class MemScope : ArenaBase {
    actual constructor() : super()
    actual constructor(childOf: ArenaBase) : super(childOf)

    fun UByteArray.toDynamicArrayAlloc(): DynamicArray<UByteVarOf<UByte>> {
        // Both the struct and its byte buffer come from this scope's arena, so no separate free is
        // needed.
        val va = this@MemScope.alloc<DynamicArray<UByteVarOf<UByte>>>()
        val size = this.size;
        val btarr = allocArray<UByteVarOf<UByte>>(size)
        va.array = btarr
        va.size = size
        // Copy each byte into the freshly allocated native array
        va.forEachIndexed {
            element.value = this@toDynamicArrayAlloc[index]
        }
        return va
    }

    fun UByteArray.toDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVarOf<UByte>>> {
        // The pointer refers to arena memory, so it stays valid only while this MemScope is alive.
        return this.toDynamicArrayAlloc().ptr
    }
}
