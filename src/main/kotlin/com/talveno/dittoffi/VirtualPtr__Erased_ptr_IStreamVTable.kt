/*
 * Wraps a native struct that pairs an erased object pointer with its IStreamVTable, reading and
 * writing both fields through the JVM-side layout of the same struct. Callers either build a value
 * with the companion's cValue or overwrite an existing struct through the set overloads, and every
 * overload ends in one memory copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("pointer", "vtable")
@DittoFfiDeclaration
class VirtualPtr__Erased_ptr_IStreamVTable(rawPtr: NativePtr) :
    CStructVar(rawPtr) {
    // Field access goes through the JVM-side layout of the same struct.
    var pointer: CPointer<Erased>
    get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamVTable>()
            .ptr.unwrap().reinterpret<Erased>()
    set(value) {
        // The incoming pointer is reinterpreted to the JVM field's type before it is stored.
        this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamVTable>().let {
            it.ptr = value.reinterpret()
        }
    }

    /**
     * Has no setter, so callers replace the vtable through vtable.set, as cValue does.
     */
    val vtable: IStreamVTable
    get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamVTable>()
            .vtable.reinterpret<IStreamVTable>()

    fun set(value: VirtualPtr__Erased_ptr_IStreamVTable) {
        // Copies the full struct size, so pointer and vtable are replaced together.
        copyMemory(this, sizeOf<VirtualPtr__Erased_ptr_IStreamVTable>().toInt(), value)
    }

    fun set(value: CValue<VirtualPtr__Erased_ptr_IStreamVTable>) {
        // The labeled this is needed because, inside useContents, plain this is the temporary
        // struct.
        value.useContents {
            this@VirtualPtr__Erased_ptr_IStreamVTable.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the struct overload.
     */
    fun set(value: CPointer<VirtualPtr__Erased_ptr_IStreamVTable>) {
        this.set(
            value.pointed
        )
    }

    /**
     * Size and alignment come from the JVM layout, so allocations match it.
     */
    companion object : CStructVar.Type(
        size = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamVTable.size.toLong(),
        align = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamVTable.align,
    ) {
        fun cValue(
            pointer: CPointer<Erased>,
            vtable: CValue<IStreamVTable>,
        ): CValue<VirtualPtr__Erased_ptr_IStreamVTable> {
            return cValue<VirtualPtr__Erased_ptr_IStreamVTable> {
                this.pointer = pointer
                this.vtable.set(vtable)
            }
        }
    }
}
