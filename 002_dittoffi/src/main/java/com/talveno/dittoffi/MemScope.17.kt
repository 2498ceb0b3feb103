package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.dittoffi.jvm.dittoffi_presence_observer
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

/**
 * Allocation scope for the ditto FFI structs. Each `alloc` helper allocates a struct in this
 * scope and fills in its fields; each `allocPointer` helper does the same and returns its address.
 */
public class MemScope : ArenaBase() {

    /**
     * As an extension on the companion, this only resolves inside a MemScope receiver, and the
     * struct lives in this scope's memory until the scope is cleared.
     */
    public fun Tuple2_bool_void_const_ptr_2_array.Companion.alloc(_0: Boolean, _1: CValue<OpaquePointerArray2>): Tuple2_bool_void_const_ptr_2_array =
                this@MemScope.alloc<Tuple2_bool_void_const_ptr_2_array> {
      this._0 = _0
      // The second field is a struct value rather than a pointer, so it is written with set
      // instead of plain assignment.
      this._1.set(_1)
}

    /**
     * The returned address points into this scope, so it must not be used after the scope is
     * cleared.
     */
    public fun Tuple2_bool_void_const_ptr_2_array.Companion.allocPointer(_0: Boolean, _1: CValue<OpaquePointerArray2>): CPointer<Tuple2_bool_void_const_ptr_2_array> =
                Tuple2_bool_void_const_ptr_2_array.alloc(_0, _1).ptr

    /**
     * env_ptr is required, but call and free may be null and are stored as given.
     */
    public fun BoxDynFnMut1_void_slice_boxed_uint8.Companion.alloc(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>, Unit>>>?, free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?): BoxDynFnMut1_void_slice_boxed_uint8 =
                this@MemScope.alloc<BoxDynFnMut1_void_slice_boxed_uint8> {
      this.env_ptr = env_ptr
      this.call = call
      this.free = free
}

    public fun BoxDynFnMut1_void_slice_boxed_uint8.Companion.allocPointer(env_ptr: CPointer<out CPointed>, call: CPointer<CFunction<Function2<CPointer<out CPointed>, CValue<DynamicArray<UByteVarOf<UByte>>>, Unit>>>?, free: CPointer<CFunction<Function1<CPointer<out CPointed>, Unit>>>?): CPointer<BoxDynFnMut1_void_slice_boxed_uint8> =
                BoxDynFnMut1_void_slice_boxed_uint8.alloc(env_ptr, call, free).ptr

    /**
     * Both fields accept null and are stored unchecked, so nothing here ensures that exactly one
     * of error and success is set.
     */
    public fun dittoffi_result_dittoffi_presence_observer_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_presence_observer>?): dittoffi_result_dittoffi_presence_observer_ptr =
                this@MemScope.alloc<dittoffi_result_dittoffi_presence_observer_ptr> {
      this.error = error
      this.success = success
}

    public fun dittoffi_result_dittoffi_presence_observer_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_presence_observer>?): CPointer<dittoffi_result_dittoffi_presence_observer_ptr> =
                dittoffi_result_dittoffi_presence_observer_ptr.alloc(error, success).ptr

    /**
     * All three function pointers are non-null.
     */
    public fun FfiConnectionRequestHandlerVTable.Companion.alloc(release_vptr: CPointer<CFunction<Function1<CPointer<Erased>, Unit>>>, retain_vptr: CPointer<CFunction<Function1<CPointer<Erased>, CPointer<Erased>>>>, on_connecting: CPointer<CFunction<Function2<CPointer<Erased>, CPointer<dittoffi_connection_request>, Unit>>>): FfiConnectionRequestHandlerVTable =
                this@MemScope.alloc<FfiConnectionRequestHandlerVTable> {
      this.release_vptr = release_vptr
      this.retain_vptr = retain_vptr
      this.on_connecting = on_connecting
}

    public fun FfiConnectionRequestHandlerVTable.Companion.allocPointer(release_vptr: CPointer<CFunction<Function1<CPointer<Erased>, Unit>>>, retain_vptr: CPointer<CFunction<Function1<CPointer<Erased>, CPointer<Erased>>>>, on_connecting: CPointer<CFunction<Function2<CPointer<Erased>, CPointer<dittoffi_connection_request>, Unit>>>): CPointer<FfiConnectionRequestHandlerVTable> =
                FfiConnectionRequestHandlerVTable.alloc(release_vptr, retain_vptr, on_connecting).ptr
}
