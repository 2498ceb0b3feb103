package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVar
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVar
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Allocates native structs in this arena and returns them, or pointers to them,
// for the dittoffi bindings.
class MemScope : ArenaBase() {

    fun dittoffi_result_char_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<ByteVar>?): dittoffi_result_char_ptr {
        val ret = alloc<dittoffi_result_char_ptr>()
        ret.error = error
        ret.success = success
        return ret
    }

    /**
     * The returned pointer addresses memory owned by this arena, so it stays valid only until the
     * scope is cleared and must not be freed on its own.
     */
    fun dittoffi_result_char_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<ByteVar>?): CPointer<dittoffi_result_char_ptr> =
            alloc(error, success).ptr

    fun BindResult_Layout.Companion.alloc(ok: Boolean, acceptor: CValue<Acceptor>): BindResult_Layout {
        val ret = alloc<BindResult_Layout>()
        ret.ok = ok
        // acceptor is an embedded struct rather than a pointer, so its value is copied into the
        // result.
        ret.acceptor.set(acceptor)
        return ret
    }

    fun BindResult_Layout.Companion.allocPointer(ok: Boolean, acceptor: CValue<Acceptor>): CPointer<BindResult_Layout> =
            alloc(ok, acceptor).ptr

    /**
     * Each argument is stored exactly as passed; nullable start and owner are written through
     * unchanged.
     */
    fun Bytes.Companion.alloc(start: CPointer<UByteVar>?, len: ULong, owner: CPointer<out CPointed>?, capacity: ULong, vtable: CPointer<UByteVar>): Bytes {
        val ret = alloc<Bytes>()
        ret.start = start
        ret.len = len
        ret.owner = owner
        ret.capacity = capacity
        ret.vtable = vtable
        return ret
    }

    fun Bytes.Companion.allocPointer(start: CPointer<UByteVar>?, len: ULong, owner: CPointer<out CPointed>?, capacity: ULong, vtable: CPointer<UByteVar>): CPointer<Bytes> =
            alloc(start, len, owner, capacity, vtable).ptr

    fun dittoffi_result_slice_boxed_uint8.Companion.alloc(error: CPointer<dittoffi_error>?, success: CValue<DynamicArray<UByteVar>>): dittoffi_result_slice_boxed_uint8 {
        val ret = alloc<dittoffi_result_slice_boxed_uint8>()
        ret.error = error
        // success is copied by value into the embedded DynamicArray, while error keeps whatever
        // pointer was passed, including null.
        ret.success.set(success)
        return ret
    }

    fun dittoffi_result_slice_boxed_uint8.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CValue<DynamicArray<UByteVar>>): CPointer<dittoffi_result_slice_boxed_uint8> =
            alloc(error, success).ptr
}
