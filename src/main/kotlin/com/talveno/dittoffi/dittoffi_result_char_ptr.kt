/*
 * Wraps a native result struct that holds an error pointer and a success char pointer, and exposes
 * both as typed pointers over the same memory. The accessors view that memory as the JVM-side
 * struct and reinterpret the pointer types in each direction. The set overloads take another
 * instance, a CValue or a pointer, and all of them end in the instance overload's whole-struct
 * copy. cValue builds a value by filling a zeroed struct and reading it back.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

@DittoFfiDeclaration
@CNaturalStruct(fieldNames = ["error", "success"])
class dittoffi_result_char_ptr(rawPtr: Long) : CStructVar(rawPtr) {
    // Fields are read and written through the JVM-side struct that shares this memory.
    var error : CPointer<dittoffi_error>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_char_ptr>().error?.reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_char_ptr>().error = value?.reinterpret()
        }
    var success : CPointer<ByteVarOf<Byte>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_char_ptr>().success?.reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_char_ptr>().success = value?.reinterpret()
        }
    fun set(value: dittoffi_result_char_ptr) {
        // Copies exactly one struct's size, so both fields change in a single step.
        copyMemory(
            this,
            sizeOf<dittoffi_result_char_ptr>().toInt(),
            value
        )
    }
    fun set(value: CValue<dittoffi_result_char_ptr>) {
        // useContents supplies a temporary struct holding the value's bytes, which goes through
        // the instance overload.
        value.useContents {
            this@dittoffi_result_char_ptr.set(this)
        }
    }
    fun set(value: CPointer<dittoffi_result_char_ptr>) {
        set(value.pointed)
    }
    /**
     * Size and alignment come from the JVM struct, so both views share one layout.
     */
    companion object: Type(
        com.talveno.dittoffi.jvm.dittoffi_result_char_ptr.size,
        com.talveno.dittoffi.jvm.dittoffi_result_char_ptr.align
    ) {
        fun cValue(
            error: CPointer<dittoffi_error>?,
            success: CPointer<ByteVarOf<Byte>>?): CValue<dittoffi_result_char_ptr> {
            // Starting from zero leaves no stray bytes from earlier memory in the result.
            return zeroValue<dittoffi_result_char_ptr>().useContents {
                this.error = error
                this.success = success
                this.readValue()
            }
        }

    }
}
