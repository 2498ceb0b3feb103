package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_query_result_item
import com.talveno.dittoffi.jvm.dittoffi_transaction
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Memory scope with helpers that allocate native structs, and pointers to them,
 * inside this scope.
 */
public class MemScope : ArenaBase() {

  /**
   * The struct is allocated in this scope's arena, so it is freed with the scope and must not be
   * used after the scope is released.
   */
  public fun VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.Companion.alloc(pointer: CPointer<Erased>,
    vtable: CValue<FfiConnectionRequestHandlerVTable>):
    VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable =
    this@MemScope.alloc<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>().apply {
    this.pointer = pointer
    // The vtable is an embedded struct, so its bytes are copied into the field rather than stored
    // as a reference.
    this.vtable.set(vtable)
  }

  /**
   * The returned address points into this scope and is valid only while the scope lives.
   */
  public fun VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.Companion.allocPointer(pointer: CPointer<Erased>,
    vtable: CValue<FfiConnectionRequestHandlerVTable>):
    CPointer<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable> =
    VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.alloc(pointer, vtable).ptr

  public fun dittoffi_result_dittoffi_query_result_item_ptr.Companion.alloc(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_query_result_item>?):
    dittoffi_result_dittoffi_query_result_item_ptr =
    this@MemScope.alloc<dittoffi_result_dittoffi_query_result_item_ptr>().apply {
    // Both fields are stored exactly as given, including null.
    this.error = error
    this.success = success
  }

  public fun dittoffi_result_dittoffi_query_result_item_ptr.Companion.allocPointer(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_query_result_item>?):
    CPointer<dittoffi_result_dittoffi_query_result_item_ptr> =
    dittoffi_result_dittoffi_query_result_item_ptr.alloc(error, success).ptr

  public fun dittoffi_store_begin_transaction_options.Companion.alloc(is_read_only: Boolean, hint:
    CPointer<ByteVarOf<Byte>>?): dittoffi_store_begin_transaction_options =
    this@MemScope.alloc<dittoffi_store_begin_transaction_options>().apply {
    this.is_read_only = is_read_only
    // Only the address of hint is stored, so the bytes it points to must outlive every use of
    // these options.
    this.hint = hint
  }

  public fun dittoffi_store_begin_transaction_options.Companion.allocPointer(is_read_only: Boolean, hint:
    CPointer<ByteVarOf<Byte>>?): CPointer<dittoffi_store_begin_transaction_options> =
    dittoffi_store_begin_transaction_options.alloc(is_read_only, hint).ptr

  public fun dittoffi_result_dittoffi_transaction_ptr.Companion.alloc(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_transaction>?):
    dittoffi_result_dittoffi_transaction_ptr =
    this@MemScope.alloc<dittoffi_result_dittoffi_transaction_ptr>().apply {
    this.error = error
    this.success = success
  }

  public fun dittoffi_result_dittoffi_transaction_ptr.Companion.allocPointer(error:
    CPointer<dittoffi_error>?, success: CPointer<dittoffi_transaction>?):
    CPointer<dittoffi_result_dittoffi_transaction_ptr> =
    dittoffi_result_dittoffi_transaction_ptr.alloc(error, success).ptr
}
