/*
 * Treats a native struct as a slice, an element pointer plus a length, and reads and writes both
 * fields through the slice_ref_uint8 layout whatever the element type T is. The companion's cValue
 * builds a standalone value by filling a zeroed struct and copying it out. All three set overloads
 * end in copying the whole struct from another instance, and the CValue and pointer forms first
 * expose their source as a struct.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.slice_ref_uint8
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.ptr
import com.talveno.kotlinx.cinterop.readValue

@DittoFfiDeclaration(prototypeCInteropTypeName = "slice_ref_uint8")
@CNaturalStruct("array", "size")
class DynamicArray<T : CVariable>(rawPtr: NativePtr) : CStructVar(rawPtr), CIterable<T> {
    /**
     * Size and alignment come from slice_ref_uint8, so every DynamicArray<T> has one layout
     * regardless of T.
     */
    companion object : Type(slice_ref_uint8.size, slice_ref_uint8.align) {
        fun <T : CVariable> cValue(array: CPointer<T>, size: Int): CValue<DynamicArray<T>> {
            val sizeOfArray = sizeOf<DynamicArray<T>>().toInt()
            val alignOfArray = alignOf<DynamicArray<T>>().toInt()
            // useContents works on a temporary copy, so readValue inside it returns the filled
            // fields as the result.
            return ZeroValue<DynamicArray<T>>(sizeOfArray, alignOfArray).useContents {
                this.array = array
                this.size = size
                readValue()
            }
        }
    }

    // Falls back to this struct's own address when the slice pointer is null.
    override var array: CPointer<T>
        get() = this.reinterpret<slice_ref_uint8>().ptr?.reinterpret() ?: ptr.reinterpret()
        set(value) {
            this.reinterpret<slice_ref_uint8>().ptr = value.reinterpret()
        }

    override var size: Int
        get() = this.reinterpret<slice_ref_uint8>().len.toKotlinArraySizeOrError(this.reinterpret<slice_ref_uint8>().ptr)
        set(value) {
            this.reinterpret<slice_ref_uint8>().len = value.toRustArraySizeOrError()
        }

    fun set(value: DynamicArray<T>) {
        // Only the struct's bytes, pointer and length, are copied, so both arrays then share the
        // same elements.
        copyMemory(sizeOf<DynamicArray<T>>().toInt(), value)
    }

    fun set(value: CValue<DynamicArray<T>>) {
        value.useContents {
            // The qualified this is needed because plain this here is the temporary source struct.
            this@DynamicArray.set(this)
        }
    }

    fun set(value: CPointer<DynamicArray<T>>) {
        set(value.pointed)
    }
}
