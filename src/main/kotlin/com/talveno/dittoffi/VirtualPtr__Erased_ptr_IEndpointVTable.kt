/*
 * Wraps a native struct that pairs an erased object pointer with its endpoint vtable, reading and
 * writing both fields by reinterpreting its memory as the JVM-side struct of the same name. The
 * set overloads replace the whole struct from an instance, a CValue or a pointer, and the
 * companion supplies layout and builds CValues from parts.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("pointer", "vtable")
@DittoFfiDeclaration
class VirtualPtr__Erased_ptr_IEndpointVTable(rawPtr: Long) : CStructVar(rawPtr) {
    // Fields are read and written through the layout of the JVM-side struct.
    var pointer: CPointer<Erased>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IEndpointVTable>().ptr.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IEndpointVTable>().ptr = value.reinterpret()
        }
    /**
     * Read-only, so callers change the vtable in place through its own set.
     */
    val vtable: IEndpointVTable
        get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IEndpointVTable>().vtable.reinterpret()
    fun set(value: VirtualPtr__Erased_ptr_IEndpointVTable) {
        // Copies the struct's full size in one step, so both fields are replaced together.
        copyMemory(this, sizeOf<VirtualPtr__Erased_ptr_IEndpointVTable>().toInt(), value)
    }
    fun set(value: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>) {
        value.useContents {
            this@VirtualPtr__Erased_ptr_IEndpointVTable.set(this)
        }
    }
    fun set(value: CPointer<VirtualPtr__Erased_ptr_IEndpointVTable>) {
        set(value.pointed)
    }

    /**
     * Size and alignment come from the JVM-side struct, so both views share one layout.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IEndpointVTable.size,
        com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IEndpointVTable.align
    ) {
        fun cValue(pointer: CPointer<Erased>, vtable: CValue<IEndpointVTable>): CValue<VirtualPtr__Erased_ptr_IEndpointVTable> {
            return com.talveno.kotlinx.cinterop.cValue<VirtualPtr__Erased_ptr_IEndpointVTable> {
                this.pointer = pointer
                // The vtable property cannot be reassigned, so its contents are copied in place.
                this.vtable.set(vtable)
            }
        }
    }

}
