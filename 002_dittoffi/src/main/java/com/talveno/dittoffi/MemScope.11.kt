package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.ULong

/**
 * Arena-backed scope: every struct built here lives in this arena's native memory and is released
 * together with it. Nothing here frees a struct on its own.
 */
class MemScope: ArenaBase() {
    /**
     * This is an extension on the companion declared inside MemScope, so it can only be called
     * with a MemScope receiver in scope. All nine slots take non-null function pointers, so the
     * table cannot be built with an empty entry.
     */
    fun IStreamVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        peer_pubkey: CPointer<CFunction<(CPointer<Erased>?) -> CValue<OpaquePointerArray2>>>,
        topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>,
        send: CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>,
        current_status: CPointer<CFunction<(CPointer<Erased>?) -> StreamStatus>>,
        add_on_close: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>,
        max_send_size: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
        type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
    ): IStreamVTable {
        // Every slot is written before returning, so callers never see a partly filled table.
        val __ret = alloc<IStreamVTable>()
        __ret.release_vptr = release_vptr
        __ret.retain_vptr = retain_vptr
        __ret.peer_pubkey = peer_pubkey
        __ret.topic = topic
        __ret.send = send
        __ret.current_status = current_status
        __ret.add_on_close = add_on_close
        __ret.max_send_size = max_send_size
        __ret.type_id = type_id
        return __ret
    }

    /**
     * The returned pointer points into arena memory. It must not be kept, or handed to native code
     * that holds it, past the life of this scope.
     */
    fun IStreamVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        peer_pubkey: CPointer<CFunction<(CPointer<Erased>?) -> CValue<OpaquePointerArray2>>>,
        topic: CPointer<CFunction<(CPointer<Erased>?) -> CValue<Topic>>>,
        send: CPointer<CFunction<(CPointer<Erased>?, CValue<Bytes>) -> CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>>>,
        current_status: CPointer<CFunction<(CPointer<Erased>?) -> StreamStatus>>,
        add_on_close: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut1_void_StreamStatus>) -> Unit>>,
        max_send_size: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
        type_id: CPointer<CFunction<(CPointer<Erased>?) -> ULong>>,
    ): CPointer<IStreamVTable> {
        return alloc(release_vptr, retain_vptr, peer_pubkey, topic, send, current_status, add_on_close, max_send_size, type_id)
            .ptr
    }

    /**
     * Pairs an object pointer with its stream vtable. Here the object pointer is non-null, unlike
     * the send-handle variant below.
     */
    fun VirtualPtr__Erased_ptr_IStreamVTable.Companion.alloc(
        pointer: CPointer<Erased>,
        vtable: CValue<IStreamVTable>,
    ): VirtualPtr__Erased_ptr_IStreamVTable {
        val __ret = alloc<VirtualPtr__Erased_ptr_IStreamVTable>()
        __ret.pointer = pointer
        // Writing a CValue copies its bytes into the embedded struct. This VirtualPtr therefore
        // holds its own copy of the table, not a reference to the caller's.
        __ret.vtable.set(vtable)
        return __ret
    }

    fun VirtualPtr__Erased_ptr_IStreamVTable.Companion.allocPointer(
        pointer: CPointer<Erased>,
        vtable: CValue<IStreamVTable>,
    ): CPointer<VirtualPtr__Erased_ptr_IStreamVTable> {
        return alloc(pointer, vtable)
            .ptr
    }

    fun Stream.Companion.alloc(
        inner: CValue<VirtualPtr__Erased_ptr_IStreamVTable>,
    ): Stream {
        val __ret = alloc<Stream>()
        __ret.inner.set(inner)
        return __ret
    }

    fun Stream.Companion.allocPointer(
        inner: CValue<VirtualPtr__Erased_ptr_IStreamVTable>,
    ): CPointer<Stream> {
        return alloc(inner)
            .ptr
    }

    /**
     * Positional tuple: _0 holds the Boolean, and _1 holds a by-value copy of the Stream.
     */
    fun Tuple2_bool_Stream.Companion.alloc(
        _0: Boolean,
        _1: CValue<Stream>,
    ): Tuple2_bool_Stream {
        val __ret = alloc<Tuple2_bool_Stream>()
        __ret._0 = _0
        __ret._1.set(_1)
        return __ret
    }

    fun Tuple2_bool_Stream.Companion.allocPointer(
        _0: Boolean,
        _1: CValue<Stream>,
    ): CPointer<Tuple2_bool_Stream> {
        return alloc(_0, _1)
            .ptr
    }

    fun ISendHandleVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        onAck: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut2_void_StreamStatus_DittoErrorPtr>) -> Unit>>,
    ): ISendHandleVTable {
        val __ret = allocTypeUnchecked<ISendHandleVTable>()
        __ret.release_vptr = release_vptr
        __ret.retain_vptr = retain_vptr
        __ret.onAck = onAck
        return __ret
    }

    fun ISendHandleVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        onAck: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut2_void_StreamStatus_DittoErrorPtr>) -> Unit>>,
    ): CPointer<ISendHandleVTable> {
        return alloc(release_vptr, retain_vptr, onAck)
            .ptr
    }

    /**
     * Here the object pointer may be null; it is stored as given.
     */
    fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.alloc(
        pointer: CPointer<Erased>?,
        vtable: CValue<ISendHandleVTable>,
    ): VirtualPtr__Erased_ptr_ISendHandleVTable {
        val __ret = allocTypeUnchecked<VirtualPtr__Erased_ptr_ISendHandleVTable>()
        __ret.pointer = pointer
        __ret.vtable = vtable
        return __ret
    }

    fun VirtualPtr__Erased_ptr_ISendHandleVTable.Companion.allocPointer(
        pointer: CPointer<Erased>?,
        vtable: CValue<ISendHandleVTable>,
    ): CPointer<VirtualPtr__Erased_ptr_ISendHandleVTable> {
        return alloc(pointer, vtable)
            .ptr
    }

    fun ISendHandle.Companion.alloc(
        inner: CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>,
    ): ISendHandle {
        val __ret = allocTypeUnchecked<ISendHandle>()
        __ret.inner = inner
        return __ret
    }

    fun ISendHandle.Companion.allocPointer(
        inner: CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>,
    ): CPointer<ISendHandle> {
        return alloc(inner)
            .ptr
    }

    /**
     * The three fields are stored exactly as passed. Nothing checks that _1 agrees with _0 or _2.
     */
    fun Option_OptionalErrorPtr.Companion.alloc(
        _0: CValue<ErrorPtr>,
        _1: Option,
        _2: Option_ErrorPtrValue,
    ): Option_OptionalErrorPtr {
        val __ret = allocTypeUnchecked<Option_OptionalErrorPtr>()
        __ret._0 = _0
        __ret._1 = _1
        __ret._2 = _2
        return __ret
    }

    fun Option_OptionalErrorPtr.Companion.allocPointer(
        _0: CValue<ErrorPtr>,
        _1: Option,
        _2: Option_ErrorPtrValue,
    ): CPointer<Option_OptionalErrorPtr> {
        return alloc(_0, _1, _2)
            .ptr
    }

    fun ShutdownOptions.Companion.alloc(
        disable_sync_with_v3: Boolean,
    ): ShutdownOptions {
        val __ret = allocTypeUnchecked<ShutdownOptions>()
        __ret.disable_sync_with_v3 = disable_sync_with_v3
        return __ret
    }

    fun ShutdownOptions.Companion.allocPointer(
        disable_sync_with_v3: Boolean,
    ): CPointer<ShutdownOptions> {
        return alloc(disable_sync_with_v3)
            .ptr
    }

}
