/*
 * Wraps a native struct holding an erased pointer and an ISendHandleVTable by reading and writing
 * both fields through the jvm-package struct of the same name laid over the same memory. The three
 * set overloads all end in one raw copy of the whole struct, and the companion builds a by-value
 * instance from both parts.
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

@CNaturalStruct(fieldNames = ["pointer", "vtable"])
@DittoFfiDeclaration
class VirtualPtr__Erased_ptr_ISendHandleVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    var pointer: CPointer<Erased>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_ISendHandleVTable>()
            .ptr.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_ISendHandleVTable>()
                .ptr = value.reinterpret()
        }

    val vtable: ISendHandleVTable
        get() = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_ISendHandleVTable>()
            .vtable.reinterpret<ISendHandleVTable>()

    fun set(value: VirtualPtr__Erased_ptr_ISendHandleVTable) {
        // Copies exactly one struct's size in bytes, replacing both fields at once.
        copyMemory(this, sizeOf<VirtualPtr__Erased_ptr_ISendHandleVTable>().toInt(), value)
    }

    fun set(value: CValue<VirtualPtr__Erased_ptr_ISendHandleVTable>) {
        val self = this
        value.useContents {
            // The contents exist only inside useContents, so they are copied into self there.
            self.set(this)
        }
    }

    fun set(value: CPointer<VirtualPtr__Erased_ptr_ISendHandleVTable>) {
        set(value.pointed)
    }

    companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_ISendHandleVTable.size,
            align = com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_ISendHandleVTable.align
    ) {
        fun cValue(
            pointer: CPointer<Erased>,
            vtable: CValue<ISendHandleVTable>,
        ): CValue<VirtualPtr__Erased_ptr_ISendHandleVTable> = cValue<VirtualPtr__Erased_ptr_ISendHandleVTable> {
            this.pointer = pointer
            // The vtable has no setter, so its value is copied in through its own set.
            this.vtable.set(vtable)
        }
    }
}
