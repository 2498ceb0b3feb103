/*
 * Gives Kotlin access to a native struct that pairs an erased pointer with a
 * connection-request-handler vtable. Each field accessor reinterprets this struct as the
 * same-named struct in the jvm package and reads or writes through it. The set overloads copy a
 * whole struct in, whether it comes as a struct, a CValue or a pointer. The companion supplies the
 * size and alignment and builds CValues.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("pointer", "vtable")
@DittoFfiDeclaration
public class VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable(rawPtr: Long) :
    CStructVar(rawPtr) {
    /**
     * The getter unwraps the stored pointer and then retypes it as a CPointer<Erased>.
     */
    public var pointer: CPointer<Erased>
        get() =
            this
                .reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>()
                .ptr
                .unwrap()
                .reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>()
                .ptr = value.reinterpret()
        }

    /**
     * This is a view over the vtable field in place, not a copy, so the field is replaced through
     * vtable.set and not by assignment.
     */
    public val vtable: FfiConnectionRequestHandlerVTable
        get() =
            this
                .reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>()
                .vtable
                .reinterpret<FfiConnectionRequestHandlerVTable>()

    public fun set(value: VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable) {
        // Copies this struct's full size from value into this, so both fields are replaced
        // together.
        copyMemory(this, sizeOf<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>().toInt(), value)
    }

    public fun set(value: CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>) {
        // The qualified this is needed because, inside useContents, plain this is the temporary
        // contents of value.
        value.useContents { this@VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.set(this) }
    }

    /**
     * Dereferences the pointer and uses the struct overload.
     */
    public fun set(value: CPointer<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable>): Unit =
        set(value.pointed)

    /**
     * The size and alignment are taken from the jvm counterpart, so they match the layout the
     * accessors reinterpret to.
     */
    public companion object :
        Type(
            size = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.size,
            align = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable.align,
        ) {
        // Starts from a zeroed struct and fills in both fields.
        public fun cValue(
            pointer: CPointer<Erased>,
            vtable: CValue<FfiConnectionRequestHandlerVTable>,
        ): CValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable> =
            cValue<VirtualPtr__Erased_ptr_FfiConnectionRequestHandlerVTable> {
                this.pointer = pointer
                this.vtable.set(vtable)
            }
    }
}
