package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDitto
import com.talveno.dittoffi.jvm.dittoffi_authentication_status
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Helpers that allocate native result and callback values in memory owned by this scope.
 */
public class MemScope : ArenaBase() {
    /**
     * The returned pointer addresses memory owned by this scope. It stays valid only until the
     * scope is released, so native code must not keep it longer.
     */
    public fun dittoffi_result_bool.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: Boolean
    ): CPointer<dittoffi_result_bool> {
        return alloc(error, success).ptr
    }

    public fun dittoffi_result_uint64.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: ULong
    ): dittoffi_result_uint64 {
        // The struct is allocated in this arena, not on the Kotlin heap. Every field is set from
        // the arguments before it is returned, so callers only see values they supplied.
        val __allocated = alloc<dittoffi_result_uint64>()
        __allocated.error = error
        __allocated.success = success
        return __allocated
    }

    public fun dittoffi_result_uint64.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: ULong
    ): CPointer<dittoffi_result_uint64> {
        return alloc(error, success).ptr
    }

    /**
     * Both pointers are nullable and stored exactly as given. Nothing checks that only one of
     * error or success is set.
     */
    public fun dittoffi_result_CDitto_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDitto>?
    ): dittoffi_result_CDitto_ptr {
        val __allocated = alloc<dittoffi_result_CDitto_ptr>()
        __allocated.error = error
        __allocated.success = success
        return __allocated
    }

    public fun dittoffi_result_CDitto_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDitto>?
    ): CPointer<dittoffi_result_CDitto_ptr> {
        return alloc(error, success).ptr
    }

    /**
     * env_ptr must be non-null, while call and free may be null. The three values go into one
     * arena struct so they can be passed to native code as a single callback box.
     */
    public fun BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.Companion.alloc(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): BoxDynFnMut1_void_dittoffi_result_CDitto_ptr {
        val __allocated = alloc<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr>()
        __allocated.env_ptr = env_ptr
        __allocated.call = call
        __allocated.free = free
        return __allocated
    }

    public fun BoxDynFnMut1_void_dittoffi_result_CDitto_ptr.Companion.allocPointer(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CValue<dittoffi_result_CDitto_ptr>) -> Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): CPointer<BoxDynFnMut1_void_dittoffi_result_CDitto_ptr> {
        return alloc(env_ptr, call, free).ptr
    }

    /**
     * Same layout as the CDitto result box, but call receives a pointer to the status rather than
     * a by-value result.
     */
    public fun BoxDynFnMut1_void_dittoffi_authentication_status_ptr.Companion.alloc(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CPointer<dittoffi_authentication_status>) ->
                Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): BoxDynFnMut1_void_dittoffi_authentication_status_ptr {
        val __allocated = alloc<BoxDynFnMut1_void_dittoffi_authentication_status_ptr>()
        __allocated.env_ptr = env_ptr
        __allocated.call = call
        __allocated.free = free
        return __allocated
    }

    public fun BoxDynFnMut1_void_dittoffi_authentication_status_ptr.Companion.allocPointer(
        env_ptr: COpaquePointer,
        call: CPointer<CFunction<(COpaquePointer?, CPointer<dittoffi_authentication_status>) ->
                Unit>>?,
        free: CPointer<CFunction<(COpaquePointer?) -> Unit>>?
    ): CPointer<BoxDynFnMut1_void_dittoffi_authentication_status_ptr> {
        return alloc(env_ptr, call, free).ptr
    }
}
