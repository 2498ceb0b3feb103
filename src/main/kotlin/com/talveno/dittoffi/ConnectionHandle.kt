/*
 * Presents a native struct as a Kotlin view over raw memory, exposing its inner vtable pointer
 * field. Reads go through the JVM-side layout class and are reinterpreted as the erased vtable
 * pointer type. The CValue and pointer setters both end in the struct setter, which copies raw
 * bytes.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("inner")
@DittoFfiDeclaration
class ConnectionHandle(rawPtr: Long) : CStructVar(rawPtr) {
    // Read through the JVM-side layout of the struct, then view the field as the erased vtable pointer.
    val inner: VirtualPtr__Erased_ptr_IConnectionHandleVTable
        get() = this.reinterpret<com.talveno.dittoffi.jvm.ConnectionHandle>()
            .inner
            .reinterpret<VirtualPtr__Erased_ptr_IConnectionHandleVTable>()
    fun set(value: ConnectionHandle) {
        // The byte count comes from this struct type, so the whole struct is overwritten from
        // value.
        val structSize = sizeOf<ConnectionHandle>().toInt()
        copyMemory(this, structSize, value)
    }
    fun set(value: CValue<ConnectionHandle>) {
        // Inside useContents, this is the temporary contents, so the outer receiver is kept in
        // self.
        val self = this
        value.useContents {
            self.set(this)
        }
    }
    fun set(value: CPointer<ConnectionHandle>) {
        set(value.pointed)
    }
    /**
     * Size and alignment come from the JVM layout class, so allocations here match the layout that
     * inner reads through.
     */
    companion object :
            CStructVar.Type(com.talveno.dittoffi.jvm.ConnectionHandle.size,
            com.talveno.dittoffi.jvm.ConnectionHandle.align)
    {
        fun cValue(inner: CValue<VirtualPtr__Erased_ptr_IConnectionHandleVTable>): CValue<com.talveno.dittoffi.ConnectionHandle> {
            // Builds a new struct value and copies the given vtable pointer into its inner field.
            return com.talveno.kotlinx.cinterop.cValue<ConnectionHandle> {
                this.inner.set(inner)
            }
        }
    }
}
