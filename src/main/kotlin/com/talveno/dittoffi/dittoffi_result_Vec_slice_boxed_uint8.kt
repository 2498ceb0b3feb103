/*
 * Exposes a native result struct, an error pointer plus a success vector of byte arrays, by
 * reinterpreting its memory as the platform struct of the same name on each field access. The
 * companion builds values field by field, and the set overloads route CValue and pointer inputs
 * into one memory copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

import kotlin.UByte

@CNaturalStruct("error", "success")
@DittoFfiDeclaration
class dittoffi_result_Vec_slice_boxed_uint8(rawPtr: Long) : CStructVar(rawPtr) {

    /**
     * Size and alignment come from the platform struct, so allocations match its layout.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_Vec_slice_boxed_uint8.size,
        com.talveno.dittoffi.jvm.dittoffi_result_Vec_slice_boxed_uint8.align
    ) {

        fun cValue(
            error: CPointer<dittoffi_error>?,
            success: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>
        ): CValue<dittoffi_result_Vec_slice_boxed_uint8> = cValue {
            this.error = error
            // Success is a read-only view into the struct, so the value is copied into it rather
            // than assigned.
            this.success.set(success)
        }
    }

    // Fields are read and written through the platform struct sharing this memory.
    var error: CPointer<dittoffi_error>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_Vec_slice_boxed_uint8>().error?.reinterpret<dittoffi_error>()
        set(newValue) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_Vec_slice_boxed_uint8>().error = newValue?.reinterpret()
        }

    val success: Vector<DynamicArray<UByteVarOf<UByte>>>
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_Vec_slice_boxed_uint8>().success.reinterpret<Vector<DynamicArray<UByteVarOf<UByte>>>>()

    /**
     * Copies one struct's worth of bytes from value over this memory.
     */
    fun set(value: dittoffi_result_Vec_slice_boxed_uint8) = copyMemory(this, sizeOf<dittoffi_result_Vec_slice_boxed_uint8>().toInt(), value)

    /**
     * The copy runs inside useContents, where the temporary contents are readable.
     */
    fun set(value: CValue<dittoffi_result_Vec_slice_boxed_uint8>) = value.useContents { this@dittoffi_result_Vec_slice_boxed_uint8.set(this) }

    fun set(value: CPointer<dittoffi_result_Vec_slice_boxed_uint8>) = set(value.pointed)
}
