package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.allocArray
import com.talveno.kotlinx.cinterop.cstr
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.reinterpret

/**
 * Everything these helpers allocate belongs to this arena, so the returned vectors and strings
 * stay valid only while the scope is alive.
 */
class MemScope : ArenaBase() {

    /**
     * Allocates a kotlin class structure (Vector) that wraps a native array of
     * native strings (null-terminated char pointers) built from the given strings.
     */
    @JvmName("toVectorOfStringsAlloc")
    fun Collection<String>.toVectorAlloc(): Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>> =
        this@MemScope.alloc<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> {
            // One pointer slot per string, filled in the loop below; an empty collection gives a
            // zero-length array.
            this.array = this@MemScope.allocArray<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(this@toVectorAlloc.size)
            this.size = this@toVectorAlloc.size
            // The array is sized exactly, so capacity equals size; three strings give size 3 and
            // capacity 3.
            this.capacity = this@toVectorAlloc.size
            // Each string is copied into memory owned by memScope.
            this@toVectorAlloc.forEachIndexed { i: Int, str: String ->
                this.array[i] = str.cstr.`getPointer`(memScope).reinterpret()
            }
        }

    /**
     * This function allocates a vector from a collection of string objects; it then returns
     * a pointer to the allocated vector.
     */
    @JvmName("toVectorOfStringsAllocPointer")
    fun Collection<String>.toVectorAllocPointer(): CPointer<Vector<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>> =
        this@toVectorAllocPointer.toVectorAlloc().ptr

}
