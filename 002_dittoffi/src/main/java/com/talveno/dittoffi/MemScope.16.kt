package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.UByte
import kotlin.UInt
import kotlin.ULong

// Arena-scoped helpers that allocate native FFI structs, fill in their fields
// and return either the struct or a pointer to it.
class MemScope : ArenaBase() {
    /**
     * The struct is allocated in this arena and freed with it, not by the caller.
     */
    @JvmName("alloc")
    fun IEndpointVTable.Companion.alloc(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        bind_topic: CPointer<CFunction<(CPointer<Erased>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>,
        connect: CPointer<CFunction<(CPointer<Erased>, CValue<OpaquePointerArray2>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>,
        type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
    ): IEndpointVTable
    = alloc<IEndpointVTable> {
        this.release_vptr = release_vptr
        this.retain_vptr = retain_vptr
        this.bind_topic = bind_topic
        this.connect = connect
        this.type_id = type_id
    }
    /**
     * The returned pointer addresses memory owned by this arena, so it stays valid only until the
     * arena is freed; native code must not keep it past that.
     */
    @JvmName("allocPointer")
    fun IEndpointVTable.Companion.allocPointer(
        release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
        retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
        bind_topic: CPointer<CFunction<(CPointer<Erased>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, CValue<ArcDynFn1_void_StreamCandidate>) -> CValue<BindResult_Layout>>>,
        connect: CPointer<CFunction<(CPointer<Erased>, CValue<OpaquePointerArray2>, CValue<DynamicArray<UByteVarOf<UByte>>>, Reliability, Boolean, CValue<BoxDynFnMut1_void_ConnectionResult_Layout>, UInt, CValue<Bytes>) -> CValue<ConnectionHandle>>>,
        type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
    ): CPointer<IEndpointVTable>
    = IEndpointVTable.alloc(release_vptr, retain_vptr, bind_topic, connect, type_id).ptr
    @JvmName("alloc")
    fun VirtualPtr__Erased_ptr_IEndpointVTable.Companion.alloc(
        pointer: CPointer<Erased>,
        vtable: CValue<IEndpointVTable>,
    ): VirtualPtr__Erased_ptr_IEndpointVTable
    = alloc<VirtualPtr__Erased_ptr_IEndpointVTable> {
        this.pointer = pointer
        // vtable is an embedded struct rather than a pointer, so set copies the CValue's bytes
        // into this allocation instead of linking to the caller's value.
        this.vtable.set(vtable)
    }
    @JvmName("allocPointer")
    fun VirtualPtr__Erased_ptr_IEndpointVTable.Companion.allocPointer(
        pointer: CPointer<Erased>,
        vtable: CValue<IEndpointVTable>,
    ): CPointer<VirtualPtr__Erased_ptr_IEndpointVTable>
    = VirtualPtr__Erased_ptr_IEndpointVTable.alloc(pointer, vtable).ptr
    @JvmName("alloc")
    fun Endpoint.Companion.alloc(
        inner: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>,
    ): Endpoint
    = alloc<Endpoint> {
        // inner is held by value, so the whole virtual pointer (object pointer plus embedded
        // vtable) is copied into the Endpoint.
        this.inner.set(inner)
    }
    @JvmName("allocPointer")
    fun Endpoint.Companion.allocPointer(
        inner: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>,
    ): CPointer<Endpoint>
    = Endpoint.alloc(inner).ptr
    @JvmName("alloc")
    fun BoxDynFnMut1_void_dittoffi_result_uint64.Companion.alloc(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?,
        free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    ): BoxDynFnMut1_void_dittoffi_result_uint64
    = alloc<BoxDynFnMut1_void_dittoffi_result_uint64> {
        this.env_ptr = env_ptr
        // call and free are the only nullable fields here; env_ptr and every IEndpointVTable slot
        // must be non-null.
        this.call = call
        this.free = free
    }
    /**
     * Same arena lifetime as the other allocPointer helpers.
     */
    @JvmName("allocPointer")
    fun BoxDynFnMut1_void_dittoffi_result_uint64.Companion.allocPointer(
        env_ptr: CPointer<out CPointed>,
        call: CPointer<CFunction<(CPointer<out CPointed>, CValue<dittoffi_result_uint64>) -> Unit>>?,
        free: CPointer<CFunction<(CPointer<out CPointed>) -> Unit>>?,
    ): CPointer<BoxDynFnMut1_void_dittoffi_result_uint64>
    = BoxDynFnMut1_void_dittoffi_result_uint64.alloc(env_ptr, call, free).ptr
}
