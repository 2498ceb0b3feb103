/*
 * Describes a native struct of three pointer fields: an environment pointer, a nullable call
 * function pointer that takes that environment and a transaction-completion result, and a nullable
 * free function pointer that takes only the environment. The companion takes size and alignment
 * from the JVM layout class of the same name and builds values field by field. Instances read and
 * write each field by reinterpreting their own memory as that layout class, and the set overloads
 * replace the whole struct with a byte copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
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
    "env_ptr",
    "call",
    "free"
)
@DittoFfiDeclaration
class BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Suppress("unused")
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.align
    ) {
        /**
         * Builds a by-value struct; env_ptr must be non-null while call and free may be null.
         */
        fun cValue(
            env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(env_ptr: CPointer<out CPointed>, completion_result: CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?,
            free: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>?,
        ): CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action> =
            cValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action> {
                this.env_ptr = env_ptr
                this.call = call
                this.free = free
            }
    }

    fun set(value: BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action) {
        // The copy spans the full struct size, so both this and value must be complete instances
        // of this struct.
        val structSize = sizeOf<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().toInt()
        copyMemory(this, structSize, value)
    }

    fun set(value: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>) {
        // The qualified this passes the temporary struct to the struct overload rather than
        // recursing into this one.
        value.useContents { this@BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.set(this) }
    }

    /**
     * Dereferences the pointer and copies from it, so it must point to valid memory of this
     * struct's size.
     */
    fun set(value: CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>) {
        set(value.pointed)
    }

    // Field access goes through the JVM layout class of the same name.
    var env_ptr: CPointer<out CPointed>
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().env_ptr.unwrap()
        set(value) {
            // Writes through the layout view of this same memory, so native code reading the
            // struct sees the change.
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().env_ptr = value
        }
    var call: CPointer<CFunction<(env_ptr: CPointer<out CPointed>, completion_result: CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().call?.reinterpret()
        set(value) {
            // Null passes through unchanged via the safe call, and reinterpret converts the stored
            // pointer to and from the typed function pointer.
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().call = value?.reinterpret()
        }
    var free: CPointer<CFunction<(env_ptr: CPointer<out CPointed>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().free?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>().free = value?.reinterpret()
        }
}
