/*
 * Wraps a native three-field struct holding an environment pointer plus two function pointers: one
 * called with that environment and a dittoffi_result_dittoffi_transaction_ptr value, and one
 * taking only the environment. Reads and writes of each field reinterpret this struct's address as
 * the JVM-side struct and forward to its matching field. The companion supplies the layout and
 * builds values field by field, and the set overloads overwrite the whole struct with bytes copied
 * from another instance.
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

// Field access is delegated to the JVM-side struct layout at the same address.
@CNaturalStruct(fieldNames = ["env_ptr", "call", "free"])
@DittoFfiDeclaration
public class BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the JVM-side struct, so both views of the same address agree on
     * layout.
     */
    public companion object : Type(com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.size, com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.align) {
        /**
         * Fills a temporary struct by assigning all three fields, then returns it as a value.
         */
        public fun cValue(
            env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?,
            free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?,
        ): CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> =
            cValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> {
                this.`env_ptr` = env_ptr
                this.`call` = call
                this.`free` = free
            }
    }

    /**
     * Unlike call and free, this field is non-nullable, so the getter unwraps the JVM field.
     */
    public var env_ptr: CPointer<out CPointed>
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`env_ptr`.unwrap()
        set(value) { reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`env_ptr` = value }

    /**
     * The reinterpret calls convert between the JVM field's pointer type and the typed signature;
     * null stays null both ways.
     */
    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`call`?.reinterpret()
        set(value) { reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`call` = value?.reinterpret() }

    public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`free`?.reinterpret()
        set(value) { reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().`free` = value?.reinterpret() }

    /**
     * Copies exactly sizeOf bytes from value over this struct, replacing all three fields at once.
     */
    public fun set(value: BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr) {
        copyMemory(this, sizeOf<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>().toInt(), value)
    }

    public fun set(value: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>) {
        // useContents exposes the value as a temporary struct, which is then copied into this one.
        value.useContents { this@BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.set(this) }
    }

    /**
     * Dereferences the pointer and reuses the by-struct copy.
     */
    public fun set(value: CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr>) {
        set(value.pointed)
    }
}
