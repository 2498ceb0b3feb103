/*
 * Exposes a native struct of three pointers as a Kotlin view over raw memory: an environment
 * pointer, a call function taking that environment and a query result, and a free function taking
 * the environment. Each property reads and writes the same memory through a reinterpreted view as
 * the same-named type in the jvm package. The set overloads overwrite this struct from another
 * struct, a CValue or a pointer, and the companion builds a new value from three fields.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("env_ptr", "call", "free")
@DittoFfiDeclaration
class BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {

    /**
     * Non-null, unlike call and free; the getter passes the stored value through unwrap before
     * returning it.
     */
    var env_ptr: CPointer<out CPointed>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().env_ptr.let { return@let it.unwrap() }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().env_ptr = value
        }

    /**
     * A null pointer stays null in both directions, because the safe call skips the reinterpret.
     */
    var call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>, Unit>>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().call?.let { return@let it.reinterpret() }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().call = value?.reinterpret()
        }

    var free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().free?.let { return@let it.reinterpret() }
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().free = value?.reinterpret()
        }

    /**
     * Copies the struct's full byte size from value into this memory, so all three fields are
     * replaced at once.
     */
    fun set(`value`: BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr) {
        val structSize = sizeOf<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().toInt()
        copyMemory(this, structSize, value)
    }

    /**
     * The copy must happen inside useContents, because the struct it exposes is only valid within
     * that block.
     */
    fun set(`value`: CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>) {
        value.useContents {
            this@BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.set(this)
        }
    }

    /**
     * Dereferences the pointer and then uses the struct overload to do the copy.
     */
    fun set(`value`: CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>) {
        value.pointed.let {
            this.set(it)
        }
    }

    /**
     * Size and alignment come from the jvm type, so this view and the reinterpreted view use the
     * same layout.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.size, com.talveno.dittoffi.jvm.BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.align
        ) {
        fun cValue(
            env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>,
                    Unit>>>?,
            free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?
        ): CValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr> {
            // Starts from zero-filled memory of the struct's size and alignment, then sets all
            // three fields on a copy.
            return ZeroValue<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>(sizeOf<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().toInt(), alignOf<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>()).copy				 {
                this.env_ptr = env_ptr
                this.call = call
                this.free = free
            }
        }
    }
}
