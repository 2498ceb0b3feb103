package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Helpers that allocate native result and handler structs, and pointers to
 * them, inside this scope.
 */
class MemScope : ArenaBase() {
    /**
     * Memory comes from this scope's arena, so the struct and anything pointing into it stay valid
     * only until the scope is cleared.
     */
    fun dittoffi_result_docs_and_ids.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CValue<docs_and_ids>
    ): dittoffi_result_docs_and_ids =
        try {
            alloc<dittoffi_result_docs_and_ids>().also {
                it.error = error
                // success is a struct held by value, so its contents are copied into the result
                // instead of being kept as a pointer.
                it.success.set(success)
            }
        } catch (throwable: Throwable) {
            // Any failure while allocating or filling the struct goes through rethrow typed as
            // IllegalArgumentException.
            throw rethrow<IllegalArgumentException>(throwable)
        }

    /**
     * The returned pointer addresses arena memory, so native code must not keep it past this
     * scope.
     */
    fun dittoffi_result_docs_and_ids.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CValue<docs_and_ids>
    ): CPointer<dittoffi_result_docs_and_ids> = dittoffi_result_docs_and_ids.alloc(error, success).ptr

    fun dittoffi_result_CDocument_ptr.Companion.alloc(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDocument>?
    ): dittoffi_result_CDocument_ptr =
        try {
            alloc<dittoffi_result_CDocument_ptr>().also {
                it.error = error
                it.success = success
            }
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

    fun dittoffi_result_CDocument_ptr.Companion.allocPointer(
        error: CPointer<dittoffi_error>?,
        success: CPointer<CDocument>?
    ): CPointer<dittoffi_result_CDocument_ptr> = dittoffi_result_CDocument_ptr.alloc(error, success).ptr

    fun ChangeHandlerWithQueryResult.Companion.alloc(
        query_result: CPointer<dittoffi_query_result>
    ): ChangeHandlerWithQueryResult =
        try {
            alloc<ChangeHandlerWithQueryResult>().also {
                it.query_result = query_result
            }
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

    fun ChangeHandlerWithQueryResult.Companion.allocPointer(
        query_result: CPointer<dittoffi_query_result>
    ): CPointer<ChangeHandlerWithQueryResult> = ChangeHandlerWithQueryResult.alloc(query_result).ptr

    fun OpaquePointerArray2.Companion.alloc(init: CIterable.Builder<CPointerVarOf<CPointer<out CPointed>>>.() -> Unit): OpaquePointerArray2 =
        try {
            val value = alloc<OpaquePointerArray2>()
            // init runs once per slot, in index order, so it sets every pointer the array holds.
            value.forEachIndexed { index, element -> CIterable.Builder(index, element).init() }
            value
        } catch (throwable: Throwable) {
            throw rethrow<IllegalArgumentException>(throwable)
        }

}
