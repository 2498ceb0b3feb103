package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.dittoffi.jvm.dittoffi_store_observer
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Arena that allocates native structs and their pointers for the dittoffi bindings.
class MemScope : ArenaBase() {
    /**
     * The struct lives in this arena's memory and is freed with it, so it must not be used after
     * the scope is cleared. Only env_ptr is required; call and free may be null.
     */
    public fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr =
    alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> { this.env_ptr = env_ptr
        this.call = call
        this.free = free
    }
    /**
     * Each call allocates a new struct. The returned pointer is valid only while this arena is
     * alive, so native code must not keep it longer.
     */
    public fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr> =
    BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(env_ptr, call, free).ptr
    /**
     * Unlike the boxed variants, call and release must be non-null here; only retain may be null.
     */
    public fun ArcDynFn0_void.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): ArcDynFn0_void =
    alloc<ArcDynFn0_void> { this.env_ptr = env_ptr
        this.call = call
        this.release = release
        this.retain = retain
    }
    public fun ArcDynFn0_void.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, release: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>, retain: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<ArcDynFn0_void> =
    ArcDynFn0_void.Companion.alloc(env_ptr, call, release, retain).ptr
    /**
     * The call callback receives an ArcDynFn0_void by value.
     */
    public fun BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void =
    alloc<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> { this.env_ptr = env_ptr
        this.call = call
        this.free = free
    }
    public fun BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>, CValue<ArcDynFn0_void>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?): CPointer<BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void> =
    BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void.Companion.alloc(env_ptr, call, free).ptr
    /**
     * The pointers are stored as given. Nothing here checks that exactly one of error or success
     * is set, and both may be null.
     */
    public fun dittoffi_result_dittoffi_store_observer_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_store_observer>?): dittoffi_result_dittoffi_store_observer_ptr =
    alloc<dittoffi_result_dittoffi_store_observer_ptr> { this.error = error
        this.success = success
    }
    public fun dittoffi_result_dittoffi_store_observer_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_store_observer>?): CPointer<dittoffi_result_dittoffi_store_observer_ptr> =
    dittoffi_result_dittoffi_store_observer_ptr.Companion.alloc(error, success).ptr
}
