/*
 * Describes a native struct that pairs an environment pointer with two optional function pointers:
 * one that, by its type, takes that environment pointer and a SendStatus, and one that takes only
 * the environment pointer. The struct's size and alignment come from the JVM-side type of the same
 * name. Each field accessor reinterprets this address as that type. The set overloads overwrite
 * all three fields at once with a memory copy.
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

// Field access goes through the JVM-side struct layout at the same address.
@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
class BoxDynFnMut1_void_SendStatus(rawPtr: NativePtr) : CStructVar(rawPtr) {
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus.Companion.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus.Companion.align
    ) {
        /**
         * Builds a struct value in one step. call and free may be null; env_ptr may not.
         */
        fun cValue(
            env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(CPointer<out CPointed>, com.talveno.dittoffi.SendStatus) -> Unit>>?,
            free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
        ): CValue<BoxDynFnMut1_void_SendStatus> = cValue<BoxDynFnMut1_void_SendStatus> {
            this.env_ptr = env_ptr
            this.call = call
            this.free = free
        }
    }

    /**
     * Unlike call and free, this field is non-null on the Kotlin side, so the getter unwraps the
     * JVM field.
     */
    var env_ptr: CPointer<out CPointed>
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().env_ptr.unwrap()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().env_ptr = value
        }
    /**
     * The function-pointer type is reinterpreted in both directions, and null passes through
     * unchanged.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>, com.talveno.dittoffi.SendStatus) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().call?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().call = value?.reinterpret()
        }
    var free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().free?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_SendStatus>().free = value?.reinterpret()
        }

    /**
     * Copies sizeOf bytes, so env_ptr, call and free all change together.
     */
    fun set(value: BoxDynFnMut1_void_SendStatus) {
        copyMemory(this, sizeOf<BoxDynFnMut1_void_SendStatus>().toInt(), value)
    }

    fun set(value: CValue<BoxDynFnMut1_void_SendStatus>) {
        // The reference is saved first, because inside useContents, this refers to the temporary
        // struct rather than to this one.
        val self = this
        value.useContents { self.set(this) }
    }

    /**
     * The pointer is dereferenced and then copied through the struct overload.
     */
    fun set(value: CPointer<BoxDynFnMut1_void_SendStatus>) {
        set(value.pointed)
    }
}
