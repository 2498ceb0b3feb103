/*
 * A fixed-layout native struct of five function-pointer slots, read and written in place at a raw
 * address. Each property getter and setter views that same memory as the JVM layout type, which
 * holds the data, and converts between that view's pointer form and the typed CFunction pointer.
 * The companion supplies size and alignment and builds filled values, and the set overloads
 * overwrite the whole struct at once.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.IEndpointVTable as JvmIEndpointVTable
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

import kotlin.UByte
import kotlin.UInt

@DittoFfiDeclaration
@CNaturalStruct(
    "release_vptr",
    "retain_vptr",
    "bind_topic",
    "connect",
    "type_id",
)
public class IEndpointVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the JVM layout type, so memory allocated through this Type
     * matches the layout that the accessors reinterpret into.
     */
    public companion object : CStructVar.Type(JvmIEndpointVTable.size, JvmIEndpointVTable.align) {
        /**
         * Starts from a zeroed struct, so any byte the five assignments do not write stays zero;
         * copy runs the block on a fresh copy and returns that copy.
         */
        public fun cValue(
            release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
            retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
            bind_topic: CPointer<CFunction<(
                CPointer<Erased>,
                CValue<DynamicArray<UByteVarOf<UByte>>>,
                Reliability,
                CValue<ArcDynFn1_void_StreamCandidate>
            ) -> CValue<BindResult_Layout>>>,
            connect: CPointer<CFunction<(
                CPointer<Erased>,
                CValue<OpaquePointerArray2>,
                CValue<DynamicArray<UByteVarOf<UByte>>>,
                Reliability,
                Boolean,
                CValue<BoxDynFnMut1_void_ConnectionResult_Layout>,
                UInt,
                CValue<Bytes>
            ) -> CValue<ConnectionHandle>>>,
            type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>,
        ): CValue<IEndpointVTable> = zeroValue<IEndpointVTable>().copy {
            // Inside copy, `this` is the new struct, so the qualified name selects the property
            // rather than the parameter of the same name.
            this.release_vptr = release_vptr
            this.retain_vptr = retain_vptr
            this.bind_topic = bind_topic
            this.connect = connect
            this.type_id = type_id
        }
    }

    /**
     * Reads and writes go through the JVM view of this struct's own address; unwrap and
     * reinterpret change only the pointer's static type, not the address stored.
     */
    public var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
        get() = reinterpret<JvmIEndpointVTable>().release_vptr.unwrap().reinterpret()
        set(value) {
            reinterpret<JvmIEndpointVTable>().release_vptr = value.reinterpret()
        }

    public var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
        get() = reinterpret<JvmIEndpointVTable>().retain_vptr.unwrap().reinterpret()
        set(value) {
            reinterpret<JvmIEndpointVTable>().retain_vptr = value.reinterpret()
        }

    public var bind_topic: CPointer<CFunction<(
        CPointer<Erased>,
        CValue<DynamicArray<UByteVarOf<UByte>>>,
        Reliability,
        CValue<ArcDynFn1_void_StreamCandidate>
    ) -> CValue<BindResult_Layout>>>
        get() = reinterpret<JvmIEndpointVTable>().bind_topic.unwrap().reinterpret()
        set(value) {
            reinterpret<JvmIEndpointVTable>().bind_topic = value.reinterpret()
        }

    /**
     * Its eight parameters must match the native function's signature, because the stored pointer
     * is reinterpreted without any check.
     */
    public var connect: CPointer<CFunction<(
        CPointer<Erased>,
        CValue<OpaquePointerArray2>,
        CValue<DynamicArray<UByteVarOf<UByte>>>,
        Reliability,
        Boolean,
        CValue<BoxDynFnMut1_void_ConnectionResult_Layout>,
        UInt,
        CValue<Bytes>
    ) -> CValue<ConnectionHandle>>>
        get() = reinterpret<JvmIEndpointVTable>().connect.unwrap().reinterpret()
        set(value) {
            reinterpret<JvmIEndpointVTable>().connect = value.reinterpret()
        }

    public var type_id: CPointer<CFunction<(CPointer<Erased>) -> ULong>>
        get() = reinterpret<JvmIEndpointVTable>().type_id.unwrap().reinterpret()
        set(value) {
            reinterpret<JvmIEndpointVTable>().type_id = value.reinterpret()
        }

    /**
     * Copies sizeOf<IEndpointVTable>() bytes from value over this struct, so all five slots are
     * replaced together.
     */
    public fun set(value: IEndpointVTable) {
        val size = sizeOf<IEndpointVTable>().toInt()
        copyMemory(size, value)
    }

    /**
     * useContents exposes the CValue as a temporary struct that is valid only inside the block, so
     * the copy has to happen there.
     */
    public fun set(value: CValue<IEndpointVTable>): Unit = value.useContents {
        this@IEndpointVTable.set(this)
    }

    /**
     * Dereferences the pointer and reuses the struct overload, so the pointer must address a
     * readable IEndpointVTable.
     */
    public fun set(value: CPointer<IEndpointVTable>): Unit = set(value.pointed)

}
