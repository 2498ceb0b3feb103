/*
 * Wraps a native result struct that holds an error pointer and a docs_and_ids success payload.
 * Each accessor reinterprets this address as the JVM layout struct and reads or writes through it.
 * The set overloads copy a whole struct's bytes into this one, and the companion builds a value
 * from the two fields.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
    "error",
    "success",
)
@DittoFfiDeclaration
class dittoffi_result_docs_and_ids(
    rawPtr: NativePtr
): CStructVar(rawPtr) {
    // Field access goes through the JVM layout struct at the same address.
    var error: CPointer<dittoffi_error>?
        get() {
            val pointed =
                    this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_docs_and_ids>()
            // The error pointer is retyped as-is, so a null error stays null.
            return pointed.error?.reinterpret()
        }

        set(newValue) {
            val pointed =
                    this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_docs_and_ids>()
            pointed.error = newValue?.reinterpret()
        }

    /**
     * There is no setter: the result views the nested struct in place, so changes go through its
     * own set.
     */
    val success: docs_and_ids
        get() {
            val pointed =
                    this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_docs_and_ids>()
            return pointed.success.reinterpret<docs_and_ids>()
        }

    fun set(value: dittoffi_result_docs_and_ids) {
        // The size comes from the companion, which takes it from the JVM layout, so the two views
        // agree.
        val structSize = sizeOf<dittoffi_result_docs_and_ids>().toInt()
        copyMemory(
                this,
                structSize,
                value
        )
    }

    fun set(value: CValue<dittoffi_result_docs_and_ids>) {
        val self = this
        // Inside useContents, this is the temporary copy, so the outer struct is captured as self
        // beforehand.
        value.useContents {
            self.set(this)
        }
    }

    fun set(value: CPointer<dittoffi_result_docs_and_ids>) {
        set(value.pointed)
    }

    companion object : CStructVar.Type(
            size=com.talveno.dittoffi.jvm.dittoffi_result_docs_and_ids.size,
            align=com.talveno.dittoffi.jvm.dittoffi_result_docs_and_ids.align
    ) {
        fun cValue(
            error: CPointer<dittoffi_error>?,
            success: CValue<docs_and_ids>,
        ): CValue<dittoffi_result_docs_and_ids> {
            return cValue<dittoffi_result_docs_and_ids> {
                this.error = error
                // The success value is copied into the nested struct's memory rather than assigned
                // by reference.
                this.success.set(success)
            }
        }
    }
}
