/*
 * Builds ISendHandleVTable, VirtualPtr, ISendHandle, Option_OptionalErrorPtr and ShutdownOptions
 * structs in this arena. Each alloc takes storage, writes every field from its arguments and
 * returns the struct, and each allocPointer calls the matching alloc and returns that struct's
 * address. The types nest by value: a vtable goes into a VirtualPtr, which becomes the inner of an
 * ISendHandle, so callers build them in that order. All of these are member extensions on
 * companions, callable only with a MemScope receiver in scope.
 */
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
     * The three function pointers are stored as given, so their targets must stay callable for as
     * long as native code may use this vtable.
     */
    fun ISendHandleVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        onAck: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut2_void_StreamStatus_DittoErrorPtr>) -> Unit>>,
    ): ISendHandleVTable {
        // Every field is assigned below, so the struct is fully set before it is returned,
        // whatever the fresh storage held.
        val __ret = allocTypeUnchecked<ISendHandleVTable>()
        __ret.release_vptr = release_vptr
        __ret.retain_vptr = retain_vptr
        __ret.onAck = onAck
        return __ret
    }

    /**
     * The address points into this arena and must not be used once the arena is released.
     */
    fun ISendHandleVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>?) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>?) -> CPointer<Erased>>>,
        onAck: CPointer<CFunction<(CPointer<Erased>?, CValue<BoxDynFnMut2_void_StreamStatus_DittoErrorPtr>) -> Unit>>,
    ): CPointer<ISendHandleVTable> {
        // This resolves to the alloc above through the companion receiver, so both functions build
        // the same struct.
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
        // Both fields are written, so the pair is complete on return even when pointer is null.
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

    /**
     * inner is the single argument; it takes a pointer-and-vtable pair as a struct value, such as
     * one built by the VirtualPtr alloc above.
     */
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
        // The same rule applies as for the other allocPointer methods: the address is valid only
        // while this arena lives.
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
