/*
 * Gives Kotlin access to a native struct that pairs a nullable error pointer with an unsigned
 * 64-bit success value. Each property getter and setter reinterprets this address as the JVM
 * layout struct and reads or writes the field there. The set overloads overwrite the whole struct
 * by copying its bytes, and the companion supplies size, alignment and a value builder.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames = ["error", "success"])
@DittoFfiDeclaration
class dittoffi_result_uint64(rawPtr: Long) : CStructVar(rawPtr) {
    // Field access goes through the JVM-side layout struct at the same address.
    var error: CPointer<dittoffi_error>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_uint64>().error?.reinterpret()
        set(value) {
            // A null pointer stays null, so the error field can be cleared.
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_uint64>().error = value?.reinterpret()
        }

    var success: ULong
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_uint64>().success
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_uint64>().success = value
        }

    fun set(value: dittoffi_result_uint64) {
        // Copies the full struct size, so both error and success are overwritten together.
        copyMemory(this, sizeOf<dittoffi_result_uint64>().toInt(), value)
    }

    fun set(value: CValue<dittoffi_result_uint64>) {
        // The copy happens inside the block, while the value's contents are available.
        value.useContents { this@dittoffi_result_uint64.set(this) }
    }

    fun set(value: CPointer<dittoffi_result_uint64>) = this.set(value.pointed)

    /**
     * Size and alignment come from the JVM layout struct, so both views agree on memory.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_uint64.size,
        com.talveno.dittoffi.jvm.dittoffi_result_uint64.align
    ) {
        inline fun cValue(
            error: CPointer<dittoffi_error>?,
            success: ULong
        ) = cValue<dittoffi_result_uint64> {
            // These assignments go through the property setters above.
            this.error = error
            this.success = success
        }
    }
}
