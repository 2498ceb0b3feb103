/*
 * Maps a three-field native struct onto Kotlin properties that read and write through the same
 * memory viewed as its counterpart type in the jvm package. Each accessor reinterprets the raw
 * pointer on every access, so this class holds no copy of the fields. The three set overloads all
 * end in the same whole-struct copy. The companion supplies size and alignment from the jvm type
 * and builds by-value instances.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * Boxed native callback receiving a dittoffi_authentication_status pointer,
 * together with its environment pointer and the function that frees it.
 */
@DittoFfiDeclaration
@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_dittoffi_authentication_status_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Non-null, unlike call and free, so it always has to be given a pointer.
     */
    var env_ptr: CPointer<out CPointed>
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().env_ptr.unwrap()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().env_ptr = value
        }
    /**
     * The getter and setter reinterpret the function-pointer type in each direction, and a null
     * value passes through unchanged.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>, CPointer<dittoffi_authentication_status>)->Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().call?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().call = value?.reinterpret()
        }
    var free: CPointer<CFunction<(CPointer<out CPointed>)->Unit>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().free?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().free = value?.reinterpret()
        }
    /**
     * Copies the struct's full size in one step, so all three fields are replaced together rather
     * than one at a time.
     */
    fun set(value: BoxDynFnMut1_void_dittoffi_authentication_status_ptr) {
        copyMemory(this, sizeOf<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().toInt(), value)
    }

    /**
     * useContents exposes the by-value struct as temporary memory, which the copy overload then
     * reads.
     */
    fun set(value: CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>) {
        value.useContents {
            this@BoxDynFnMut1_void_dittoffi_authentication_status_ptr.set(this)
        }
    }

    /**
     * Dereferences the pointer and uses the same copy, so the pointer must refer to a valid
     * struct.
     */
    fun set(value: CPointer<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>) {
        set(value.pointed)
    }
    companion object : CStructVar.Type(
            com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr.size,
            com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_authentication_status_ptr.align) {
        fun cValue(
                env_ptr: CPointer<out CPointed>,
                call: CPointer<CFunction<(CPointer<out CPointed>, CPointer<dittoffi_authentication_status>)->Unit>>?,
                free: CPointer<CFunction<(CPointer<out CPointed>)->Unit>>?
        ): CValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr> {
            // Starts from zeroed memory, so the size and alignment here must match the companion's
            // values for the struct to be laid out correctly.
            return ZeroValue<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>(
                    sizeOf<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>().toInt(),
                    alignOf<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>()).useContents {
                this.env_ptr = env_ptr
                this.call = call
                this.free = free
                // Takes a by-value snapshot after all three fields are assigned.
                readValue(typeOf<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>())
            }
        }
    }

}
