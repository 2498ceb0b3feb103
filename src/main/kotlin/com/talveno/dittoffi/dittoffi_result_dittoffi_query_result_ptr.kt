/*
 * Wraps native memory holding two nullable pointer fields, error and success, whose property
 * accessors reinterpret the same address as the JVM struct of identical layout and read or write
 * through it. The set overloads replace the whole struct with a raw byte copy from another
 * instance, a value or a pointer. The companion supplies size and alignment, and builds standalone
 * values from two pointers.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("error", "success")
@DittoFfiDeclaration
class dittoffi_result_dittoffi_query_result_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Fields are read and written through the generated JVM struct of the same layout.
    var error : CPointer<dittoffi_error>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr>().error?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr>().error = value?.reinterpret()
        }
    var success : CPointer<dittoffi_query_result>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr>().success?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr>().success = value?.reinterpret()
        }

    fun set(value: dittoffi_result_dittoffi_query_result_ptr) {
        // Copies exactly the struct's size in bytes, so both fields are overwritten together.
        val cValueType = sizeOf<dittoffi_result_dittoffi_query_result_ptr>().toInt()
        copyMemory(this, cValueType, value)
    }

    fun set(value: CValue<dittoffi_result_dittoffi_query_result_ptr>) {
        // The contents are only valid inside this block, so the copy has to finish before it
        // returns.
        value.useContents {
            this@dittoffi_result_dittoffi_query_result_ptr.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the byte copy above.
     */
    fun set(value: CPointer<dittoffi_result_dittoffi_query_result_ptr>) {
        set(value.pointed)
    }

    /**
     * Size and alignment come from the JVM struct, so allocations match the layout the accessors
     * read.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr.size,
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_query_result_ptr.align
    ) {
        fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_query_result>?): CValue<dittoffi_result_dittoffi_query_result_ptr> {
            val cValueType = sizeOf<dittoffi_result_dittoffi_query_result_ptr>().toInt()
            val alignType = alignOf<dittoffi_result_dittoffi_query_result_ptr>()
            // The scratch struct starts zeroed, both fields are then written, and readValue
            // snapshots the bytes into the returned value.
            return ZeroValue<dittoffi_result_dittoffi_query_result_ptr>(cValueType, alignType).useContents {
                this.error = error
                this.success = success
                readValue()
            }
        }
    }
}
