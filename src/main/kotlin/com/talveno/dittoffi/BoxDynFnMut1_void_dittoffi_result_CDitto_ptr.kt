/*
 * Models a native struct of three fields: an environment pointer and two nullable function
 * pointers, one taking the environment plus a dittoffi_result_CDitto_ptr value, the other taking
 * only the environment. The companion takes size and alignment from the jvm-package struct of the
 * same name and builds by-value instances. The set overloads overwrite the whole struct, and the
 * CValue and CPointer forms end in the by-reference copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Names the same three fields the properties below expose.
 */
@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
class BoxDynFnMut1_void_dittoffi_result_CDitto_ptr(rawPtr: NativePtr) :
    CStructVar(rawPtr) {
    /**
     * Size and alignment come from the jvm-package struct, so allocations of this type fit its
     * layout.
     */
    companion object :
        CStructVar.Type(
            com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.size,
            com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.align,
        ) {
        fun cValue(
            env_ptr: CPointer<*>,
            call: CPointer<CFunction<(CPointer<*>, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?,
            free: CPointer<CFunction<(CPointer<*>) -> Unit>>?,
        ): CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr> {
            // Fills a temporary struct through the property setters, then returns it as a by-value
            // copy.
            return com.talveno.kotlinx.cinterop.cValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr> {
                this.env_ptr = env_ptr
                this.call = call
                this.free = free
            }
        }
    }

    // Each field is read from and written to the JVM-side struct at the same address.
    var env_ptr: CPointer<*>
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().getEnv_ptr().unwrap()
        set(newValue) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().setEnv_ptr(newValue)
        }

    var call: CPointer<CFunction<(CPointer<*>, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().getCall()?.reinterpret()
        set(newValue) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().setCall(newValue?.reinterpret())
        }

    var free: CPointer<CFunction<(CPointer<*>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().getFree()?.reinterpret()
        set(newValue) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().setFree(newValue?.reinterpret())
        }

    /**
     * Copies the struct's full byte size from value, replacing all three fields at once.
     */
    fun set(value: BoxDynFnMut1_void_dittoffi_result_CDitto_ptr) = copyMemory(sizeOf<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>().toInt(), value)

    fun set(value: CValue<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>) {
        val self = this
        // The contents exist only inside this block, so the copy has to happen here.
        value.useContents { self.set(this) }
    }

    fun set(value: CPointer<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>) = set(value.pointed)
}
