/*
 * Represents a native struct that holds an environment pointer together with call and free
 * function pointers, seen as a Kotlin struct over raw memory. Each property reads or writes
 * through the same memory reinterpreted as the JVM-side struct, converting pointer types on the
 * way. The set overloads replace the whole struct at once, and the companion builds new values and
 * takes size and alignment from the JVM-side type.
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

@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
public class BoxDynFnMut1_void_Inbound(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Field access goes through the JVM-side struct that shares this memory.
    public var env_ptr: CPointer<out CPointed>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().env_ptr.unwrap()
        set(newValue) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().env_ptr = newValue
        }
    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<com.talveno.dittoffi.Inbound>) -> Unit>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().call?.reinterpret()
        set(newValue) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().call = newValue?.reinterpret()
        }
    public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().free?.reinterpret()
        set(newValue) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound>().free = newValue?.reinterpret()
        }

    public fun set(value: BoxDynFnMut1_void_Inbound): Unit {
        // Copies the struct's full byte size, so env_ptr, call and free are replaced together
        // rather than one by one.
        copyMemory(this, sizeOf<BoxDynFnMut1_void_Inbound>().toInt(), value)
    }

    public fun set(value: CValue<BoxDynFnMut1_void_Inbound>): Unit {
        // The copy happens inside useContents because the temporary struct it exposes is only
        // valid within that block.
        value.useContents {
            this@BoxDynFnMut1_void_Inbound.set(this)
        }
    }

    /**
     * The pointer must refer to a valid struct, since it is dereferenced before copying.
     */
    public fun set(value: CPointer<BoxDynFnMut1_void_Inbound>): Unit {
        set(value.pointed)
    }

    /**
     * Size and alignment come from the JVM-side struct, so both views of the memory agree on the
     * layout.
     */
    public companion object : Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_Inbound.align
    ) {
        /**
         * env_ptr is required, while call and free may be null.
         */
        public fun cValue(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<com.talveno.dittoffi.Inbound>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CValue<BoxDynFnMut1_void_Inbound> {
            return cValue<BoxDynFnMut1_void_Inbound> {
                this.env_ptr = env_ptr
                this.call = call
                this.free = free
            }
        }
    }
}
