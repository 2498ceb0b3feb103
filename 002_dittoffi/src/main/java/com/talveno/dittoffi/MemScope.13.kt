package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Allocation helpers that create native structs and their pointers for the dittoffi types.
class MemScope : ArenaBase() {

    /**
     * Both fields are filled before the struct is handed out, so native code never sees an unset
     * vtable.
     */
    fun VirtualPtr__Erased_ptr_IStreamCandidateVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IStreamCandidateVTable>): VirtualPtr__Erased_ptr_IStreamCandidateVTable = alloc<VirtualPtr__Erased_ptr_IStreamCandidateVTable>() {
        this.pointer = pointer
        this.vtable.set(vtable)
    }

    /**
     * The returned pointer addresses memory owned by this arena, so it is valid only until the
     * scope is cleared and must not be kept by native code after that.
     */
    inline fun VirtualPtr__Erased_ptr_IStreamCandidateVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IStreamCandidateVTable>): CPointer<VirtualPtr__Erased_ptr_IStreamCandidateVTable> {
        return this.alloc(pointer, vtable).ptr
    }

    fun StreamCandidate.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>): StreamCandidate = alloc<StreamCandidate>() {
        this.inner.set(inner)
    }

    inline fun StreamCandidate.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>): CPointer<StreamCandidate> {
        return this.alloc(inner).ptr
    }

    /**
     * The stream is written even when accepted is false.
     */
    fun ConnectionResult_Layout.Companion.alloc(accepted: Boolean, stream: CValue<StreamCandidate>): ConnectionResult_Layout = alloc<ConnectionResult_Layout>() {
        this.accepted = accepted
        this.stream.set(stream)
    }

    inline fun ConnectionResult_Layout.Companion.allocPointer(accepted: Boolean, stream: CValue<StreamCandidate>): CPointer<ConnectionResult_Layout> {
        return this.alloc(accepted, stream).ptr
    }

    /**
     * Both fields are stored exactly as given; nothing checks that only one of error and success
     * is non-null.
     */
    fun dittoffi_result_dittoffi_differ_ptr.Companion.alloc(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_differ>?): dittoffi_result_dittoffi_differ_ptr = alloc<dittoffi_result_dittoffi_differ_ptr>() {
        this.error = error
        this.success = success
    }

    inline fun dittoffi_result_dittoffi_differ_ptr.Companion.allocPointer(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_differ>?): CPointer<dittoffi_result_dittoffi_differ_ptr> {
        return this.alloc(error, success).ptr
    }

    fun dittoffi_result_bool.Companion.alloc(error: CPointer<dittoffi_error>?, success: Boolean): dittoffi_result_bool = alloc<dittoffi_result_bool>() {
        this.error = error
        this.success = success
    }

}
