/*
 * Kotlin view of a native struct that holds an environment pointer and two optional function
 * pointers: a call that takes that pointer and a ConnectionResult_Layout by value, and a free that
 * takes that pointer. Each property reads and writes its field by reinterpreting the same memory
 * as the JVM-side layout, converting pointer types on the way. The companion builds a struct value
 * from three pointers. The set overloads overwrite the whole struct, and the CValue and pointer
 * forms both end in the instance copy.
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
class BoxDynFnMut1_void_ConnectionResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {

    // Size and alignment are taken from the JVM-side layout of the same struct
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout.align
    ) {
        /**
         * Builds the struct by value: env_ptr must be non-null, while call and free may be null.
         */
        fun cValue(
           env_ptr: CPointer<out CPointed>,
           call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?,
           free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        ): CValue<BoxDynFnMut1_void_ConnectionResult_Layout> =
            cValue<BoxDynFnMut1_void_ConnectionResult_Layout> {
                this.env_ptr     = env_ptr
                this.call        = call
                this.free        = free
            }
    }

    // Field access goes through the JVM-side layout over the same memory
    var env_ptr: CPointer<out CPointed>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().env_ptr.unwrap()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().env_ptr = value
        }

    var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().call?.reinterpret()
        set(value) {
            // A null call stays null through the safe call; otherwise the pointer is reinterpreted
            // to the JVM field's function type.
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().call = value?.reinterpret()
        }


    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().free?.reinterpret()
        set(value) {
            // The same null rule applies to free as to call.
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_ConnectionResult_Layout>().free = value?.reinterpret()
        }


    fun set(value: BoxDynFnMut1_void_ConnectionResult_Layout) {
        // Copies exactly the struct's size in bytes from value, replacing all three fields at
        // once.
        copyMemory(this, sizeOf<BoxDynFnMut1_void_ConnectionResult_Layout>().toInt(), value)
    }

    fun set(value: CValue<BoxDynFnMut1_void_ConnectionResult_Layout>) {
        // The copy runs inside useContents, where the CValue's contents sit in memory as a struct
        // that can be read.
        value.useContents {
            this@BoxDynFnMut1_void_ConnectionResult_Layout.set(this)
        }
    }

    /**
     * Dereferences the pointer and copies, so it must point to a whole struct.
     */
    fun set(value: CPointer<BoxDynFnMut1_void_ConnectionResult_Layout>) {
        set(value.pointed)
    }
}
