package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret
import kotlin.UByte

public class MemScope : ArenaBase() {
    // Copies the C string form of the receiver into a byte array allocated in this scope.
    public fun String.toUnsignedDynamicArrayAlloc(): DynamicArray<UByteVarOf<UByte>> {
        val bytes = this.cstr
        val r = alloc<DynamicArray<UByteVarOf<UByte>>>()
        r.array = allocArray<UByteVarOf<UByte>>(bytes.size)
        // Size counts the UTF-8 bytes plus the trailing zero byte, so "ab" gives 3.
        r.size = bytes.size
        bytes.place(r.array.reinterpret())
        return r
    }

    /**
     * The pointer stays valid only until this scope's allocations are freed.
     */
    public fun String.toUnsignedDynamicArrayAllocPointer(): CPointer<DynamicArray<UByteVarOf<UByte>>> {
        return this.toUnsignedDynamicArrayAlloc().ptr
    }

}
