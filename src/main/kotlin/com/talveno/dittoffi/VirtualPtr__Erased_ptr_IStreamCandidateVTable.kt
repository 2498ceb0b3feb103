/*
 * Wraps a native struct holding a pointer plus an IStreamCandidateVTable, reading and writing its
 * fields by reinterpreting its own memory as the JVM-side struct of the same name. The companion
 * builds CValue instances field by field, and each set overload copies a whole struct into this
 * one. The CValue and CPointer overloads both end in the byte copy.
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

@DittoFfiDeclaration
@CNaturalStruct("pointer", "vtable")
class VirtualPtr__Erased_ptr_IStreamCandidateVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
        // Layout is taken from the JVM-side struct of the same name.
        companion object : CStructVar.Type(
            com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamCandidateVTable.size,
            com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamCandidateVTable.align
        ) {
            /**
             * Builds a value by assigning pointer and then copying the given vtable contents into
             * the embedded vtable field.
             */
            fun cValue(
                pointer: CPointer<Erased>,
                vtable: CValue<IStreamCandidateVTable>
            ): CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable> =
                cValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable> {
                    this.pointer = pointer
                    this.vtable.set(vtable)
                }

        }

    var pointer: CPointer<Erased>
        get() {
            // Reads through the JVM-side view, unwrapping its ptr field and reinterpreting it as
            // CPointer<Erased>.
            return this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamCandidateVTable>()
                .ptr.unwrap().reinterpret()
        }
        set(value) {
            val table = this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamCandidateVTable>()
            table.ptr = value.reinterpret()
        }
        /**
         * There is no setter, so callers change the table in place through set on the returned
         * struct, as the companion does.
         */
        val vtable: IStreamCandidateVTable
        get() {
            return this.reinterpret<com.talveno.dittoffi.jvm.VirtualPtr__Erased_ptr_IStreamCandidateVTable>()
                .vtable.reinterpret<IStreamCandidateVTable>()
        }

    fun set(value: VirtualPtr__Erased_ptr_IStreamCandidateVTable) {
        // Copies exactly sizeOf bytes, so the source must share this layout.
        val structSize = sizeOf<VirtualPtr__Erased_ptr_IStreamCandidateVTable>().toInt()
        copyMemory(this, structSize, value)
    }

    fun set(value: CValue<VirtualPtr__Erased_ptr_IStreamCandidateVTable>) {
        val self = this
        // Inside useContents, this refers to the unpacked contents, so the outer instance is
        // captured first.
        value.useContents { self.set(this) }
    }

    fun set(value: CPointer<VirtualPtr__Erased_ptr_IStreamCandidateVTable>) {
        set(value.pointed)
    }

}
