package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_sync_subscription
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Arena that owns the result and closure structs built here; each struct and every pointer taken
 * from it stays valid only until the arena is cleared.
 */
class MemScope : ArenaBase() {
    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_int64.Companion.alloc(error: CPointer<dittoffi_error>?, success: Long): dittoffi_result_int64 {
        // The generic alloc resolves to the arena's placement allocator, not to this companion
        // overload, so the struct lives in this scope's memory.
        val variable = alloc<dittoffi_result_int64>()

        // Both fields are always written, whether error is null or not, so the struct never keeps
        // stale values.
        variable.error = error
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_int64.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: Long): CPointer<dittoffi_result_int64> {
        // The pointer is taken from arena-owned memory and must not be kept after the arena is
        // cleared.
        return alloc(error, success).ptr
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_sync_subscription_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_sync_subscription>?): dittoffi_result_dittoffi_sync_subscription_ptr {
        val variable = alloc<dittoffi_result_dittoffi_sync_subscription_ptr>()

        variable.error = error
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_sync_subscription_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_sync_subscription>?): CPointer<dittoffi_result_dittoffi_sync_subscription_ptr> {
        return alloc(error, success).ptr
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_transaction_completion_action.Companion.alloc(error: CPointer<dittoffi_error>?, success: dittoffi_transaction_completion_action): dittoffi_result_dittoffi_transaction_completion_action {
        val variable = alloc<dittoffi_result_dittoffi_transaction_completion_action>()

        variable.error = error
        variable.success = success

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun dittoffi_result_dittoffi_transaction_completion_action.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: dittoffi_transaction_completion_action): CPointer<dittoffi_result_dittoffi_transaction_completion_action> {
        return alloc(error, success).ptr
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action {
        val variable = alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action>()

        // env_ptr is required, while call and free may be null.
        variable.env_ptr = env_ptr
        variable.call = call
        variable.free = free

        return variable
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?): CPointer<BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action> {
        return alloc(env_ptr, call, free).ptr
    }

}
