/*
 * Kotlin view of a native struct holding an environment pointer and two nullable function
 * pointers, one taking the environment and a StreamStatus and one taking only the environment.
 * Each property reinterprets this struct's memory as the generated JVM layout and reads or writes
 * the matching field there. The companion's cValue builds a by-value struct from the three
 * pointers. The set overloads all end in a whole-struct memory copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

// Fields are read and written through the generated JVM layout of the same native struct.
@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
public class BoxDynFnMut1_void_StreamStatus(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the JVM layout, so allocations of this type match the memory
     * the accessors reinterpret.
     */
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus.size,
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus.align
    ) {
        public fun `cValue`(
            `env_ptr`: CPointer<out CPointed>,
            `call`: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) -> kotlin.Unit>>?,
            `free`: CPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>?
        ): CValue<BoxDynFnMut1_void_StreamStatus> {
            // The lambda runs on a fresh struct, so these assignments go through the property
            // setters below.
            return com.talveno.kotlinx.cinterop.cValue<BoxDynFnMut1_void_StreamStatus> {
                this.`env_ptr` = `env_ptr`
                this.`call` = `call`
                this.`free` = `free`
            }
        }
    }

    public var `env_ptr`: CPointer<out CPointed>
        get() {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            // Unlike call and free, env_ptr is typed non-null, so the raw field is unwrapped
            // rather than passed through with ?.let.
            return pointed.`env_ptr`.unwrap()
        }
        set(`value`) {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            pointed.`env_ptr` = `value`
        }

    public var `call`: CPointer<CFunction<(CPointer<out CPointed>?, StreamStatus) ->
        kotlin.Unit>>?
        get() {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            // A null function pointer stays null; otherwise only the pointer's static type
            // changes, not its address.
            return (pointed.`call`)?.let {
                it.reinterpret()
            }
        }
        set(`value`) {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            // Mirrors the getter: null is stored as null, and other pointers are retyped for the
            // JVM field.
            pointed.`call` = (`value`)?.let {
                it.reinterpret()
            }
        }

    public var `free`: CPointer<CFunction<(CPointer<out CPointed>?) -> kotlin.Unit>>?
        get() {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            return (pointed.`free`)?.let {
                it.reinterpret()
            }
        }
        set(`value`) {
            val pointed = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_StreamStatus>()
            pointed.`free` = (`value`)?.let {
                it.reinterpret()
            }
        }

    public fun `set`(`value`: BoxDynFnMut1_void_StreamStatus): Unit {
        // The copy replaces env_ptr, call and free together, so after it this struct no longer
        // holds its previous free pointer.
        val structSize = sizeOf<BoxDynFnMut1_void_StreamStatus>().toInt()
        copyMemory(this, structSize, `value`)
    }

    public fun `set`(`value`: CValue<BoxDynFnMut1_void_StreamStatus>): Unit {
        `value`.useContents {
            // The qualified this targets the receiving struct, because inside useContents plain
            // this is the copied value.
            this@BoxDynFnMut1_void_StreamStatus.set(this)
        }
    }

    public fun `set`(`value`: CPointer<BoxDynFnMut1_void_StreamStatus>): Unit {
        set(`value`.pointed)
    }
}
