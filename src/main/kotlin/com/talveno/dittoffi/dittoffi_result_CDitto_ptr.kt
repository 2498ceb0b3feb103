/*
 * Wraps a native struct holding two nullable pointers, error and success, as a Kotlin view over
 * raw memory at rawPtr. Field accessors go through the struct in the jvm package at the same
 * address, cValue builds a standalone copy, and the set overloads overwrite this struct's bytes
 * from another instance.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.*

@DittoFfiDeclaration
@CNaturalStruct("error", "success")
class dittoffi_result_CDitto_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Size and alignment come from the jvm-package struct, so both views use one memory layout.
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr.size.toLong(),
        com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr.align,
    ) {
        fun cValue(
            `error`: CPointer<dittoffi_error>?,
            `success`: CPointer<CDitto>?,
        ): CValue<dittoffi_result_CDitto_ptr> {
            val cValueSize = sizeOf<dittoffi_result_CDitto_ptr>().toInt()
            val cValueAlign = alignOf<dittoffi_result_CDitto_ptr>()
            // Both fields are assigned into zeroed scratch memory, then readValue copies the
            // result out as a by-value CValue.
            return ZeroValue<dittoffi_result_CDitto_ptr>(cValueSize, cValueAlign).useContents {
                var `value` = this
                `value`.`error` = `error`
                `value`.`success` = `success`
                this.readValue()
            }
        }
    }

    // Each access reinterprets the pointer type, and a null pointer stays null.
    var `error`: CPointer<dittoffi_error>?
        get()  =
            interpretPointed<com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr>(rawPtr).`error`?.reinterpret<dittoffi_error>()
        set(newValue)  {
            interpretPointed<com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr>(rawPtr).`error` = newValue?.reinterpret<com.talveno.dittoffi.jvm.dittoffi_error>()
        }
    var `success`: CPointer<CDitto>?
        get()  =
            interpretPointed<com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr>(rawPtr).`success`?.reinterpret<com.talveno.dittoffi.jvm.CDitto>()
        set(newValue)  {
            interpretPointed<com.talveno.dittoffi.jvm.dittoffi_result_CDitto_ptr>(rawPtr).`success` = newValue?.reinterpret<com.talveno.dittoffi.jvm.CDitto>()
        }

    fun set(`value`: dittoffi_result_CDitto_ptr) {
        val structSize = sizeOf<dittoffi_result_CDitto_ptr>().toInt()
        // This is a raw byte copy of the whole struct, so the pointers are copied without copying
        // what they point to.
        copyMemory(this, structSize, `value`)
    }

    fun set(`value`: CValue<dittoffi_result_CDitto_ptr>) {
        value.useContents {
            this@dittoffi_result_CDitto_ptr.set(this)
        }
    }

    // The pointer is dereferenced and its struct bytes are copied through the overload above.
    fun set(`value`: CPointer<dittoffi_result_CDitto_ptr>) {
        set(`value`.pointed)
    }
}
