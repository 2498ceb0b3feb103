/*
 * Gives Kotlin access to a native result struct that holds an error pointer and a transaction
 * completion action. Each property reinterprets this memory as the JVM-package struct of the same
 * name and reads or writes the field there. The set overloads copy a whole struct in, and the
 * CValue and pointer forms both lead to the struct form.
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

/**
 * C struct holding an error pointer and a success value.
 */
@CNaturalStruct(fieldNames = ["error","success"])
@DittoFfiDeclaration
public class dittoffi_result_dittoffi_transaction_completion_action(
    rawPtr: NativePtr
): CStructVar(rawPtr) {
    
    /**
     * A null pointer stays null through the safe calls, and a non-null one is only reinterpreted
     * to the other pointer type, so the pointee is never copied.
     */
    public var error: CPointer<dittoffi_error>?
        get() {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action>()
            return pointed.error?.reinterpret()
        }
        set(value) {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action>()
            pointed.error = value?.reinterpret()
        }
    
    /**
     * The native field holds a wrapped raw value: the setter wraps value.value with byValue, and
     * the getter turns the raw value back with fromOrError.
     */
    public var success: dittoffi_transaction_completion_action
        get() {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action>()
            val it = pointed.success
            // Map the raw native value onto the Kotlin-side type
            return dittoffi_transaction_completion_action.fromOrError(it.value)
        }
        set(value) {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action>()
            pointed.success = com.talveno.dittoffi.jvm.dittoffi_transaction_completion_action.byValue(value.value)
        }
    
    public fun set(`value`: dittoffi_result_dittoffi_transaction_completion_action): Unit {
      // This copies sizeOf bytes from value into this struct, so both fields are overwritten in
      // one step.
      val structSize = sizeOf<dittoffi_result_dittoffi_transaction_completion_action>().toInt()
      copyMemory(this, structSize, value)
    }
    
    /**
     * Inside useContents, this is the temporary copy, so the qualified this is needed to target
     * the receiver.
     */
    public fun set(`value`: CValue<dittoffi_result_dittoffi_transaction_completion_action>): Unit = value.useContents {
        this@dittoffi_result_dittoffi_transaction_completion_action.set(this)
    }
    
    /**
     * Dereferencing requires the pointer to point at a valid struct.
     */
    public fun set(`value`: CPointer<dittoffi_result_dittoffi_transaction_completion_action>): Unit {
      this.set(value.pointed)
    }
    
    /**
     * Size and alignment come from the JVM struct, so the Kotlin layout matches the native one.
     */
    public companion object : Type(
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action.size,
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_transaction_completion_action.align
    ) {
        public
        fun cValue(error: CPointer<dittoffi_error>?,
        success: dittoffi_transaction_completion_action): CValue<dittoffi_result_dittoffi_transaction_completion_action> {
            // The error field is written first and then success, each through the property setters
            // above.
            return cValue<dittoffi_result_dittoffi_transaction_completion_action> {
                this.error = error
                this.success = success
            }
        }
    }
}
