package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.plus
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.value

import kotlin.UByte

class MemScope internal constructor() : ArenaBase() {


    @JvmName("toUnsignedVectorOfStringsAlloc")
    fun Collection<String>.toUnsignedVectorAlloc(): Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> {
        val v: Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> = alloc()
        val array = allocArray<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>(size)
        v.array = array
        // Size and capacity both equal the element count, so the vector is full from the start.
        v.size = size
        v.capacity = size
        forEachIndexed { idx, s ->
            // bien conserver le pointer avec le MemScope
            val pointer : CPointer<CPointerVarOf<CPointer<UByteVarOf<UByte>>>> =
                (v.array + idx)!!
            // The string is copied into this MemScope, so the vector entry stays valid only until
            // the scope is released, along with the array.
            pointer.pointed.value =
                s.cstr.getPointer(memScope).reinterpret()

        }
        return v
    }

    @JvmName("toUnsignedVectorOfStringsAllocPointer")
    fun Collection<String>.toUnsignedVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<UByteVarOf<UByte>>>>> {
        val v =  toUnsignedVectorAlloc()
        // The struct also lives in this MemScope, so the returned pointer must not outlive it.
        return v.ptr
    }
}
