/*
 * Mirrors a native result struct holding an error pointer and a byte slice, reading and writing
 * each field by reinterpreting its own memory as the JVM-side struct of the same name.
 * Whole-struct assignment ends in one byte copy of the struct's size, which the CValue and pointer
 * overloads reach after turning their argument into a pointed struct. The companion builds CValue
 * instances from a zeroed template.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.zeroValue

import kotlin.UByte

@CNaturalStruct(fieldNames = ["error", "success"])
@DittoFfiDeclaration
public class dittoffi_result_slice_boxed_uint8(rawPtr: Long) : CStructVar(rawPtr) {
    // Fields are read and written through the JVM-side layout of the same struct.
    public var error: CPointer<dittoffi_error>?
        get() {
            return this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_slice_boxed_uint8>().error?.reinterpret<dittoffi_error>()
                }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_slice_boxed_uint8>().error = value?.reinterpret()
                }

    public val success: DynamicArray<UByteVarOf<UByte>>
        get() {
            // The slice comes back as a reinterpreted view over this struct's own memory rather
            // than a separate array.
            return (this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_slice_boxed_uint8>().success as NativePointed).reinterpret<DynamicArray<UByteVarOf<UByte>>>()
                }


    public fun set(value: dittoffi_result_slice_boxed_uint8): Unit {
    // Copies the full struct size from value, so both fields are replaced at once.
    val rawSz = sizeOf<dittoffi_result_slice_boxed_uint8>()
    val lengthAsInt = rawSz.toInt()
    copyMemory(this, lengthAsInt, value)

    }


    public fun set(value: CValue<dittoffi_result_slice_boxed_uint8>): Unit {
        // The placed copy exists only inside memScoped, so the byte copy has to finish before the
        // scope frees it.
        memScoped {
            this@dittoffi_result_slice_boxed_uint8.set(value.placeTo(this).pointed) }
    }


    public fun set(value: CPointer<dittoffi_result_slice_boxed_uint8>): Unit {
        this@dittoffi_result_slice_boxed_uint8.set(value.pointed)
    }


    /**
     * Size and alignment come from the JVM layout, so allocations match the struct the accessors
     * reinterpret.
     */
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_slice_boxed_uint8.size,
        com.talveno.dittoffi.jvm.dittoffi_result_slice_boxed_uint8.align
    ) {
    public fun cValue(error: CPointer<dittoffi_error>?, success: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<dittoffi_result_slice_boxed_uint8>  {
    // A zeroed start leaves every byte not written by the two assignments at zero.
    val zeroedVal = zeroValue<dittoffi_result_slice_boxed_uint8>()
    memScoped {
        val skiaStruct = zeroedVal.placeTo(this)
        val asDittoFfiClass = skiaStruct.pointed 
        asDittoFfiClass.error = error
        asDittoFfiClass.success.set(success)
        // readValue snapshots the filled struct before memScoped releases the temporary.
        return skiaStruct.pointed.readValue()
    }
    
    
    }
    }


    
}
