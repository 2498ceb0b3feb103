package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Overloads that allocate native structs of the ditto types in this scope and return them,
// or a pointer to them.
class MemScope: ArenaBase() {
    /**
     * Struct memory belongs to this arena and is released together with it, not per object. The
     * function pointers are stored exactly as given.
     */
    fun IConnectionHandleVTable.Companion.alloc(release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>): IConnectionHandleVTable {
        // Qualified with this@MemScope so the call reaches the arena allocator rather than
        // resolving to these companion overloads.
        val result = this@MemScope.alloc<IConnectionHandleVTable>()
        result.release_vptr = release_vptr
        result.retain_vptr = retain_vptr
        result.cancel = cancel
        return result
    }

    /**
     * The returned pointer points into the arena and becomes dangling once this scope is cleared.
     */
    fun IConnectionHandleVTable.Companion.allocPointer(release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, cancel: CPointer<CFunction<(CPointer<Erased>) -> Unit>>): CPointer<IConnectionHandleVTable> = alloc(release_vptr, retain_vptr, cancel).ptr

    fun VirtualPtr__Erased_ptr_IConnectionHandleVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IConnectionHandleVTable>): VirtualPtr__Erased_ptr_IConnectionHandleVTable {
        val result = this@MemScope.alloc<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
        result.pointer = pointer
        // The by-value vtable is copied into the embedded field, so the caller's CValue need not
        // outlive this struct.
        result.vtable.set(vtable)
        return result
    }

    fun VirtualPtr__Erased_ptr_IConnectionHandleVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IConnectionHandleVTable>): CPointer<VirtualPtr__Erased_ptr_IConnectionHandleVTable> = alloc(pointer, vtable).ptr

    fun ConnectionHandle.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>): ConnectionHandle {
        val result = this@MemScope.alloc<ConnectionHandle>()
        result.inner.set(inner)
        return result
    }

    fun ConnectionHandle.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>): CPointer<ConnectionHandle> = alloc(inner).ptr

    fun CancellationResult_Layout.Companion.alloc(success: Boolean, error_reason: CancellationError): CancellationResult_Layout {
        val result = this@MemScope.alloc<CancellationResult_Layout>()
        result.success = success
        result.error_reason = error_reason
        return result
    }

    fun CancellationResult_Layout.Companion.allocPointer(success: Boolean, error_reason: CancellationError): CPointer<CancellationResult_Layout> = alloc(success, error_reason).ptr

}
