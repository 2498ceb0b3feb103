package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.UByte
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Extensions on each struct's Companion let callers write Type.alloc(...) inside this scope. Every
 * struct lives in this arena's memory and goes away when the arena is cleared.
 */
class MemScope : ArenaBase() {
    fun dittoffi_result_dittoffi_query_result_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<dittoffi_query_result>?,
    ) = this@MemScope.alloc<dittoffi_result_dittoffi_query_result_ptr>().apply {
        this.error = error
        this.success = success
    }

    /**
     * The returned pointer is valid only while this MemScope is alive. Do not keep it beyond the
     * scope.
     */
    inline fun dittoffi_result_dittoffi_query_result_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<dittoffi_query_result>?,
    ) = alloc(error, success).ptr

    fun BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.Companion.alloc(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>,
                Unit>>>?,
        free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?,
    ) = this@MemScope.alloc<BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr>().apply {
        // call and free both take env_ptr as their first argument, so env_ptr must stay valid
        // until free has run.
        this.env_ptr = env_ptr
        this.call = call
        this.free = free
    }

    inline fun BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr.Companion.allocPointer(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<dittoffi_result_dittoffi_query_result_ptr>,
                Unit>>>?,
        free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?,
    ) = alloc(env_ptr, call, free).ptr

    fun dittoffi_result_Vec_slice_boxed_uint8.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = this@MemScope.alloc<dittoffi_result_Vec_slice_boxed_uint8>().apply {
        this.error = error
        // success is an inline struct field, not a pointer, so its value is copied into this
        // struct with set.
        this.success.set(success)
    }

    inline fun dittoffi_result_Vec_slice_boxed_uint8.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = alloc(error, success).ptr

    fun docs_and_ids.Companion.alloc(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = this@MemScope.alloc<docs_and_ids>().apply {
        // documents and ids are inline vector fields whose values are copied in with set.
        this.documents.set(documents)
        this.ids.set(ids)
    }

    inline fun docs_and_ids.Companion.allocPointer(
        documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
        ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
    ) = alloc(documents, ids).ptr
}
