/*
 * Gives Kotlin typed access to a native struct with three pointer fields: an opaque environment
 * pointer, a `call` function pointer and a `free` function pointer. Each property works by
 * reinterpreting this struct's memory as the JVM-side struct of the same name and reading or
 * writing that field. The `set` overloads replace all three fields at once from another struct, a
 * `CValue` or a pointer. The companion object supplies the size and alignment and builds `CValue`s
 * from a zeroed block.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_query_result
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
import com.talveno.dittoffi.jvm.BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void as JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void

@CNaturalStruct(fieldNames = ["env_ptr", "call", "free"])
@DittoFfiDeclaration
class BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void(rawPtr: NativePtr) : CStructVar(rawPtr) {
    
    /**
     * The getter calls `unwrap` on the JVM view's field so that it can be returned as a non-null
     * pointer.
     */
    var env_ptr: CPointer<out CPointed>
        get() = this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().env_ptr.unwrap()
        set(value) {
            this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().env_ptr = value
        }
    
    
    /**
     * The function pointer is reinterpreted between the JVM view's type and this typed signature
     * in both directions, and a null value stays null.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?
        get() = this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().call?.reinterpret()
        set(value) {
            this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().call = value?.reinterpret()
        }
    
    
    /**
     * `free` is converted the same way as `call`, but its signature takes one pointer argument.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?
        get() = this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().free?.reinterpret()
        set(value) {
            this.reinterpret<JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().free = value?.reinterpret()
        }
    
    
    fun set(value: BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void) {
        // The whole struct is copied in one raw block of its full size instead of through the
        // three property setters.
        val structSize = sizeOf<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().toInt()
        copyMemory(this, structSize, value)
    }
    
    fun set(value: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>) {
        // Inside `useContents`, `this` is the temporary contents, so the qualified receiver is
        // needed to write into this struct.
        value.useContents { this@BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.set(this) }
    }
    
    fun set(value: CPointer<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>) {
        set(value.pointed)
    }
    
    /**
     * The size and alignment come from the JVM view, so both views share one layout.
     */
    companion object :
        CStructVar.Type(JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.size,
                JvmBoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.align) {
    
        inline fun cValue(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> {
        // The struct is built on a zero-filled block, and any field that the `copy` block does not
        // assign stays zero.
        val zero: CValue<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> =
            ZeroValue(sizeOf<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>().toInt(), alignOf<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void>())
        return zero.copy {
            this.env_ptr = env_ptr
            this.call = call
            this.free = free
        }
    }
    
    }
}
