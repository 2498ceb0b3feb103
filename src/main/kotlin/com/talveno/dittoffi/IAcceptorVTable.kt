/*
 * Lays out a native table of four function pointers (release, retain, topic, reliability) over raw
 * memory. Each one takes a CPointer<Erased> receiver. The companion object takes its size and
 * alignment from the jvm IAcceptorVTable layout class. The four properties read and write their
 * slots through that same class's view of this struct's address. The set overloads overwrite the
 * whole table in one memory copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.kotlinx.cinterop.CFunction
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

/**
 * This struct holds a reference to the implementation of the internal
 * C functions for the struct.
 */
@CNaturalStruct("release_vptr", "retain_vptr", "topic", "reliability")
@DittoFfiDeclaration
class IAcceptorVTable(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the jvm layout class, so memory allocated for this type matches
     * the layout that the property accessors read.
     */
    companion object Companion : CStructVar.Type(
        com.talveno.dittoffi.jvm.IAcceptorVTable.size,
        com.talveno.dittoffi.jvm.IAcceptorVTable.align
    ) {
        /**
         * Builds a by-value table: the block fills each of the four slots on a fresh struct before
         * it is returned as a CValue.
         */
        fun cValue(
            release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
            retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
            topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>,
            reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>
        ): CValue<IAcceptorVTable> = cValue<IAcceptorVTable> {
            this.release_vptr = release_vptr
            this.retain_vptr = retain_vptr
            this.topic = topic
            this.reliability = reliability
        }
    }

    /**
     * Reinterprets this struct as the jvm layout class and unwraps that class's field. The result
     * is then reinterpreted back to the typed function pointer; the setter does the reverse.
     */
    var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().release_vptr.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().release_vptr = value.reinterpret()
        }

    var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().retain_vptr.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().retain_vptr = value.reinterpret()
        }

    var topic: CPointer<CFunction<(CPointer<Erased>) -> CValue<Topic>>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().topic.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().topic = value.reinterpret()
        }

    var reliability: CPointer<CFunction<(CPointer<Erased>) -> Reliability>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().reliability.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.IAcceptorVTable>().reliability = value.reinterpret()
        }

    fun set(value: IAcceptorVTable) {
        // Copies sizeOf<IAcceptorVTable>() bytes from value into this, replacing all four pointers
        // together.
        copyMemory(this, sizeOf<IAcceptorVTable>().toInt(), value)
    }

    fun set(value: CValue<IAcceptorVTable>) {
        // The struct that useContents exposes is only used inside the block, so the copy into this
        // happens there.
        value.useContents {
            this@IAcceptorVTable.set(this)
        }
    }

    fun set(value: CPointer<IAcceptorVTable>) {
        // Dereferences the pointer and copies its contents like the struct overload.
        this.set(value.pointed)
    }
}
