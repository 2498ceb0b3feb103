/*
 * Gives Kotlin a typed view of a native struct with five function-pointer slots, taking its size
 * and alignment from jvm.IEndpointVTable. Every property getter and setter casts this same address
 * to that layout and reads or writes one slot there, so the two views always share memory. The
 * `set` overloads copy a whole struct into this one, whether it arrives as a struct, a CValue or a
 * pointer. The companion's `cValue` builds a by-value instance with all slots filled.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.alignOf

/**
 * Lists the five slot names in the order the properties below and `cValue` handle them.
 */
@CNaturalStruct(
    "release_vptr",
    "retain_vptr",
    "bind_topic",
    "connect",
    "type_id"
)
@com.talveno.dittoffi.DittoFfiDeclaration
public class IBusVTable(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {
    /**
     * Each accessor reinterprets this struct as the jvm-side layout of the bus vtable (jvm.IEndpointVTable,
     * which has the same slots) and reads or writes
     * that slot through it. The pointer cast does no conversion or signature check, so the
     * function stored must really match the C signature declared here.
     */
    public var release_vptr: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> Unit>>
        get() {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            // Reads through the reinterpreted view at this struct's own address and recasts the
            // stored pointer to this class's function type. A value written through either view
            // shows up in the other.
            return table.release_vptr.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            // Writes into the same memory the getter reads, so the next get returns this pointer
            // under the narrower type.
            table.release_vptr = value.reinterpret()
        }

    public var retain_vptr: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>>>
        get() {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            return table.retain_vptr.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            table.retain_vptr = value.reinterpret()
        }

    /**
     * The signature takes the erased receiver, the topic bytes as a DynamicArray, a Reliability
     * and an Arc callback for stream candidates, and returns a BindResult_Layout. Struct arguments
     * are CValue, so they cross the boundary by value rather than by pointer.
     */
    public var bind_topic: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>, com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.DynamicArray<com.talveno.kotlinx.cinterop.UByteVarOf<kotlin.UByte>>>, com.talveno.dittoffi.Reliability, com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.ArcDynFn1_void_StreamCandidate>) -> com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.BindResult_Layout>>>
        get() {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            return table.bind_topic.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            table.bind_topic = value.reinterpret()
        }

    /**
     * The function takes seven arguments: the erased receiver, an OpaquePointerArray2, a byte
     * DynamicArray, a Reliability, a Boolean, a boxed ConnectionResult callback and a UInt. It
     * returns a ConnectionHandle by value.
     */
    public var connect: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>, com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.OpaquePointerArray2>, com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.DynamicArray<com.talveno.kotlinx.cinterop.UByteVarOf<kotlin.UByte>>>, com.talveno.dittoffi.Reliability, kotlin.Boolean, com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.BoxDynFnMut1_void_ConnectionResult_Layout>, kotlin.UInt) -> com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.ConnectionHandle>>>
        get() {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            return table.connect.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            table.connect = value.reinterpret()
        }

    /**
     * Takes only the erased receiver and returns a ULong.
     */
    public var type_id: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> kotlin.ULong>>
        get() {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            return table.type_id.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.IEndpointVTable>()
            table.type_id = value.reinterpret()
        }

    public fun set(`value`: com.talveno.dittoffi.IBusVTable): Unit {
        // The byte count comes from the companion's size, which is IEndpointVTable.size. The copy
        // therefore covers all five slots plus any padding in one block.
        val size = sizeOf<com.talveno.dittoffi.IBusVTable>().toInt()
        copyMemory(this, size, `value`)
    }

    public fun set(`value`: com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.IBusVTable>): Unit {
        // `placeTo` copies the CValue into scratch memory owned by this memScoped block. That
        // memory is freed when the block ends, so the `set` that copies it into this struct must
        // run inside the block.
        memScoped {
            val cValuePtr = `value`.placeTo(this.memScope)
            set(cValuePtr.pointed)
        }
    }

    /**
     * CPointer is a non-null type here, so `pointed` always has an address. That address must
     * still point to a full IBusVTable-sized struct, because the struct overload copies that many
     * bytes from it.
     */
    public fun set(`value`: com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.IBusVTable>): Unit {
        set(`value`.pointed)
    }

    /**
     * Both size and alignment are borrowed from IEndpointVTable, so the casts in the accessors
     * never read past this struct or at a misaligned offset. `sizeOf` and `alignOf` on this class
     * return these values.
     */
    public companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.IEndpointVTable.size,
            align = com.talveno.dittoffi.jvm.IEndpointVTable.align
        ) {
        public fun cValue(
            release_vptr: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> Unit>>,
            retain_vptr: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>>>,
            bind_topic: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>,
                    com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.DynamicArray<com.talveno.kotlinx.cinterop.UByteVarOf<kotlin.UByte>>>,
                    com.talveno.dittoffi.Reliability,
                    com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.ArcDynFn1_void_StreamCandidate>) -> com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.BindResult_Layout>>>,
            connect: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>,
                    com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.OpaquePointerArray2>,
                    com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.DynamicArray<com.talveno.kotlinx.cinterop.UByteVarOf<kotlin.UByte>>>,
                    com.talveno.dittoffi.Reliability,
                    kotlin.Boolean,
                    com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.BoxDynFnMut1_void_ConnectionResult_Layout>,
                    kotlin.UInt) -> com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.ConnectionHandle>>>,
            type_id: com.talveno.kotlinx.cinterop.CPointer<com.talveno.kotlinx.cinterop.CFunction<(com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.Erased>) -> kotlin.ULong>>
        ): com.talveno.kotlinx.cinterop.CValue<com.talveno.dittoffi.IBusVTable> {
            // Uses the same companion size and alignment as the `set` overloads, so a value built
            // here can be copied into an existing IBusVTable with `set`.
            val size = sizeOf<com.talveno.dittoffi.IBusVTable>()
            val align = alignOf<com.talveno.dittoffi.IBusVTable>()
            // Start from a zeroed struct and fill in every vtable slot
            return ZeroValue<com.talveno.dittoffi.IBusVTable>(size.toInt(), align).copy {
                this.release_vptr = release_vptr
                this.retain_vptr = retain_vptr
                this.bind_topic = bind_topic
                this.connect = connect
                this.type_id = type_id
            }
        }
    }
}
