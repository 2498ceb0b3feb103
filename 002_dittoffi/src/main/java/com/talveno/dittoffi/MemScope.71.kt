package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.place
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.unsafeAlloc
import com.talveno.kotlinx.cinterop.unsafeCValue

/**
 * Everything allocated here belongs to the arena and is freed together when the arena is cleared.
 */
class MemScope : ArenaBase() {

    // The byte buffer is allocated in this scope, so it stays valid after the struct value is copied out.
    fun String.toDynamicArrayAllocCValue(): CValue<DynamicArray<ByteVarOf<Byte>>> {
        val __cstr0__ = cstr
        // The size includes the NUL terminator that cstr appends, so "abc" gives 4.
        val __size0__ = __cstr0__.size
        return unsafeCValue<DynamicArray<ByteVarOf<Byte>>> {
            array = allocArray<ByteVarOf<Byte>>(__size0__)
            size = __size0__
            __cstr0__.place(array.reinterpret<ByteVarOf<Byte>>())
        }
    }

    /**
     * The struct itself also lives in this scope, so it must not be used after the scope is
     * cleared.
     */
    fun String.toDynamicArrayAlloc(): DynamicArray<ByteVarOf<Byte>> {
        val __cstr0__ = cstr
        val __size0__ = __cstr0__.size
        return unsafeAlloc<DynamicArray<ByteVarOf<Byte>>> {
            array = allocArray<ByteVarOf<Byte>>(__size0__)
            size = __size0__
            __cstr0__.place(array.reinterpret<ByteVarOf<Byte>>())
        }
    }
}
