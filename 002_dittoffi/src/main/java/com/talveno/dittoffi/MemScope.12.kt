package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

// Arena that allocates and initialises native structs and pointers for the ditto bindings.
public class MemScope : ArenaBase() {
    /**
     * Allocates an Inbound in this arena and fills its payload, so the struct is freed with the
     * arena rather than by the caller. Any failure passes through rethrow before it propagates.
     */
    public fun Inbound.Companion.alloc(payload: CValue<Bytes>): Inbound = try {
        alloc<Inbound>().also {
            it.payload.set(payload)
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    /**
     * The result points into arena memory, so it must not be used or stored once this scope is
     * released.
     */
    public fun Inbound.Companion.allocPointer(payload: CValue<Bytes>):
            CPointer<Inbound> = alloc(payload).ptr;

    /**
     * env_ptr is required, while call and free may be null. None of these function pointers is
     * invoked here; they are only stored.
     */
    public fun BoxDynFnMut1_void_Inbound.Companion.alloc(env_ptr: CPointer<out CPointed>,
            call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?):
            BoxDynFnMut1_void_Inbound = try {
        alloc<BoxDynFnMut1_void_Inbound>().also {
            it.env_ptr = env_ptr
        it.call = call
        it.free = free
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    public fun BoxDynFnMut1_void_Inbound.Companion.allocPointer(env_ptr: CPointer<out
            CPointed>, call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) ->
            Unit>>?, free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?):
            CPointer<BoxDynFnMut1_void_Inbound> = alloc(env_ptr, call,
            free).ptr;

    /**
     * _1 is a struct value, so it is written with set, whereas the Boolean _0 is assigned
     * directly.
     */
    public fun Tuple2_bool_BoxDynFnMut1_void_Inbound.Companion.alloc(_0: Boolean,
            _1: CValue<BoxDynFnMut1_void_Inbound>): Tuple2_bool_BoxDynFnMut1_void_Inbound = try {
        alloc<Tuple2_bool_BoxDynFnMut1_void_Inbound>().also {
            it._0 = _0
        it._1.set(_1)
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    public fun Tuple2_bool_BoxDynFnMut1_void_Inbound.Companion.allocPointer(_0: Boolean,
            _1: CValue<BoxDynFnMut1_void_Inbound>):
            CPointer<Tuple2_bool_BoxDynFnMut1_void_Inbound> = alloc(_0,
            _1).ptr;

    /**
     * Every vtable slot takes a non-null function pointer. The table is owned by the arena, so
     * native code must not keep it past this scope.
     */
    public fun IStreamCandidateVTable.Companion.alloc(release_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, peer_pubkey:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>, topic:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>, arguments:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>, open:
            CPointer<CFunction<(CPointer<Erased>, CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
            CValue<Bytes>) -> CValue<Tuple2_bool_Stream>>>, type_id:
            CPointer<CFunction<(CPointer<Erased>) -> ULong>>): IStreamCandidateVTable = try {
        alloc<IStreamCandidateVTable>().also {
            it.release_vptr = release_vptr
        it.retain_vptr = retain_vptr
        it.peer_pubkey = peer_pubkey
        it.topic = topic
        it.arguments = arguments
        it.open = open
        it.type_id = type_id
        }
    } catch (ex: Throwable) { throw rethrow<Throwable>(ex) }

    public fun IStreamCandidateVTable.Companion.allocPointer(release_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> Unit>>, retain_vptr:
            CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>, peer_pubkey:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<OpaquePointerArray2>>>, topic:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>, arguments:
            CPointer<CFunction<(CPointer<Erased>) -> CValue<Bytes>>>, open:
            CPointer<CFunction<(CPointer<Erased>, CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>,
            CValue<Bytes>) -> CValue<Tuple2_bool_Stream>>>, type_id:
            CPointer<CFunction<(CPointer<Erased>) -> ULong>>):
            CPointer<IStreamCandidateVTable> = alloc(release_vptr, retain_vptr,
            peer_pubkey, topic, arguments, open, type_id).ptr;

}
