/*
 * Wraps a native result struct that holds an error pointer and a store observer pointer, and gives
 * Kotlin read and write access to both fields. The companion builds by-value copies of the struct.
 * The properties reinterpret this memory as the JVM layout struct to reach each field. The set
 * overloads copy a whole struct into this one, whether it comes from an instance, a by-value copy
 * or a pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(fieldNames=arrayOf("error", "success"))
@DittoFfiDeclaration
class dittoffi_result_dittoffi_store_observer_ptr(rawPtr: Long) : CStructVar(rawPtr) {

    companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr.size,
            align = com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr.align) {
        /**
         * Both fields are assigned as given, and nothing here checks that only one of them is
         * non-null.
         */
        fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_store_observer>?): CValue<com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr> = com.talveno.kotlinx.cinterop.cValue<com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr> {
            this.error = error
            this.success = success
        }
    }

    // Field access goes through the generated JVM layout of the same struct.
    var error: CPointer<dittoffi_error>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr>().error?.reinterpret()
        set(error) {
            // A null pointer is stored as null, and a non-null one is reinterpreted to the JVM
            // pointer type.
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr>().error = error?.reinterpret()
        }

    var success: CPointer<dittoffi_store_observer>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr>().success?.reinterpret()
        set(success) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_store_observer_ptr>().success = success?.reinterpret()
        }

    fun set(value: com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr) {
        // The size comes from the companion, which takes it from the JVM layout, so both pointer
        // fields are copied in one step.
        val structSize = sizeOf<com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr>().toInt()
        copyMemory(this, structSize, value)
    }

    fun set(value: CValue<com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr>) {
        // Inside the block, this is the temporary struct, so the label is needed to reach the
        // receiver.
        value.useContents {
            this@dittoffi_result_dittoffi_store_observer_ptr.set(this)
        }
    }

    /**
     * The pointee is copied in, and the pointer itself is not kept.
     */
    fun set(value: CPointer<com.talveno.dittoffi.dittoffi_result_dittoffi_store_observer_ptr>) {
        set(value.pointed)
    }
}
