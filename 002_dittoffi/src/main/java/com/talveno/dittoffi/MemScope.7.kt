package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Allocation helpers that create native structs in this scope, each with a pointer form.
public class MemScope : ArenaBase() {

    /**
     * Each call allocates a new Topic in this scope. len is stored as given, with no check against
     * the fifteen-element buffer.
     */
    public fun Topic.Companion.alloc(len: kotlin.UByte, buffer: CValue<UByteArray15>): Topic =
        alloc<Topic>().apply {
            this.len = len
            this.buffer.set(buffer)
        }

    /**
     * The returned pointer addresses memory owned by this scope, so it must not be used after the
     * scope releases its allocations.
     */
    public fun Topic.Companion.allocPointer(len: kotlin.UByte, buffer: CValue<UByteArray15>):
            CPointer<Topic> =
        alloc(len, buffer).ptr

    /**
     * All four function pointers are required, non-null parameters.
     */
    public fun IAcceptorVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
        reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>,
    ): IAcceptorVTable =
        alloc<IAcceptorVTable>().apply {
            this.release_vptr = release_vptr
            this.retain_vptr = retain_vptr
            this.topic = topic
            this.reliability = reliability
        }

    public fun IAcceptorVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
        reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>,
    ): CPointer<IAcceptorVTable> =
        alloc(release_vptr, retain_vptr, topic, reliability).ptr

    /**
     * The pointer is stored as given, and retain_vptr from the vtable is not called here. The
     * pointee must therefore stay alive for as long as this struct is used.
     */
    public fun VirtualPtr__Erased_ptr_IAcceptorVTable.Companion.alloc(pointer: CPointer<Erased>, vtable: CValue<IAcceptorVTable>): VirtualPtr__Erased_ptr_IAcceptorVTable =
        alloc<VirtualPtr__Erased_ptr_IAcceptorVTable>().apply {
            this.pointer = pointer
            this.vtable.set(vtable)
        }

    public fun VirtualPtr__Erased_ptr_IAcceptorVTable.Companion.allocPointer(pointer: CPointer<Erased>, vtable: CValue<IAcceptorVTable>): CPointer<VirtualPtr__Erased_ptr_IAcceptorVTable> =
        alloc(pointer, vtable).ptr

    public fun Acceptor.Companion.alloc(inner: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>): Acceptor =
        alloc<Acceptor>().apply {
            this.inner.set(inner)
        }

    public fun Acceptor.Companion.allocPointer(inner: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>): CPointer<Acceptor> =
        alloc(inner).ptr

}
