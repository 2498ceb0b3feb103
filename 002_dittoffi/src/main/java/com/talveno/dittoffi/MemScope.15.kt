package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_panic
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Arena with alloc and allocPointer helpers that create the dittoffi result and callback
// wrapper types in native memory and return either the object or its pointer.
class MemScope : ArenaBase() {

    // Alloc/AllocPointer for dittoffi_result_void
    fun dittoffi_result_void.Companion.alloc(error: CPointer<dittoffi_error>?): dittoffi_result_void {
        // Qualified with this@MemScope so the arena supplies the memory. The struct is freed with
        // the arena, so neither it nor its pointer may be kept after the arena is cleared.
        val obj = this@MemScope.alloc<dittoffi_result_void>()
        // The only field is set explicitly, so the result never depends on what the new allocation
        // held.
        obj.error = error
        return obj
    }
    /**
     * Delegates to alloc so both forms fill the same fields. These member extensions can only be
     * called where a MemScope is an implicit receiver.
     */
    fun dittoffi_result_void.Companion.allocPointer(error: CPointer<dittoffi_error>?): CPointer<dittoffi_result_void> {
        return dittoffi_result_void.alloc(error).ptr
    }

    // Alloc/AllocPointer for BoxDynFnMut1_void_dittoffi_panic_ptr
    fun BoxDynFnMut1_void_dittoffi_panic_ptr.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_dittoffi_panic_ptr {
        // Every field is assigned. env_ptr must be non-null, while call and free may be null and
        // are stored as given.
        val obj = this@MemScope.alloc<BoxDynFnMut1_void_dittoffi_panic_ptr>()
        obj.env_ptr = env_ptr
        obj.call = call
        obj.free = free
        return obj
    }
    fun BoxDynFnMut1_void_dittoffi_panic_ptr.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_panic_ptr> {
        return BoxDynFnMut1_void_dittoffi_panic_ptr.alloc(env_ptr, call, free).ptr
    }

    // Alloc/AllocPointer for ArcDynFn1_void_StreamCandidate
    fun ArcDynFn1_void_StreamCandidate.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): ArcDynFn1_void_StreamCandidate {
        // Here call and release must be non-null; only retain may be null.
        val obj = this@MemScope.alloc<ArcDynFn1_void_StreamCandidate>()
        obj.env_ptr = env_ptr
        obj.call = call
        obj.release = release
        obj.retain = retain
        return obj
    }
    fun ArcDynFn1_void_StreamCandidate.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<StreamCandidate>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<ArcDynFn1_void_StreamCandidate> {
        return ArcDynFn1_void_StreamCandidate.alloc(env_ptr, call, release, retain).ptr
    }

    // Alloc/AllocPointer for BoxDynFnMut1_void_ConnectionResult_Layout
    fun BoxDynFnMut1_void_ConnectionResult_Layout.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_ConnectionResult_Layout {
        // Same shape as the panic callback box: env_ptr is required, and call and free are stored
        // as given, even when null.
        val obj = this@MemScope.alloc<BoxDynFnMut1_void_ConnectionResult_Layout>()
        obj.env_ptr = env_ptr
        obj.call = call
        obj.free = free
        return obj
    }
    fun BoxDynFnMut1_void_ConnectionResult_Layout.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<ConnectionResult_Layout>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_ConnectionResult_Layout> {
        return BoxDynFnMut1_void_ConnectionResult_Layout.alloc(env_ptr, call, free).ptr
    }

}
