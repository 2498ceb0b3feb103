/*
 * Wraps a native boolean-and-boxed-callback tuple as a struct view whose size, alignment and field
 * access come from the JVM-side layout type. Field reads and writes reinterpret this pointer as
 * that layout. The set overloads funnel into one path: a pointer is dereferenced, a CValue is
 * unpacked with useContents, and both end in copyMemory over the full struct size.
 */
package com.talveno.dittoffi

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
 * Native `(bool, BoxDynFnMut1_void_Inbound)` tuple. Field access goes through the
 * JVM-side layout in [com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound].
 */
@CNaturalStruct("_0", "_1")
@DittoFfiDeclaration
class Tuple2_bool_BoxDynFnMut1_void_Inbound(rawPtr: NativePtr) : CStructVar(rawPtr) {

    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound.size,
        com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound.align,
    ) {
        /**
         * Builds a by-value tuple. The callback goes into _1 through its set, because _1 is a
         * read-only view.
         */
        fun cValue(
            _0: Boolean,
            _1: CValue<BoxDynFnMut1_void_Inbound>,
        ): CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound> =
            cValue<Tuple2_bool_BoxDynFnMut1_void_Inbound> {
                this._0 = _0
                this._1.set(_1)
            }
    }

    var _0: Boolean
        get() = this.reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound>()._0
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound>()._0 = value
        }

    /**
     * Returns a view into this struct's memory, so writes through it change this tuple.
     */
    val _1: BoxDynFnMut1_void_Inbound
        get() = this.reinterpret<com.talveno.dittoffi.jvm.Tuple2_bool_BoxDynFnMut1_void_Inbound>()
            ._1
            .reinterpret<BoxDynFnMut1_void_Inbound>()

    fun set(value: Tuple2_bool_BoxDynFnMut1_void_Inbound) {
        val structSize = sizeOf<Tuple2_bool_BoxDynFnMut1_void_Inbound>().toInt()
        this.copyMemory(structSize, value)
    }

    fun set(value: CValue<Tuple2_bool_BoxDynFnMut1_void_Inbound>) {
        // Keeps the outer receiver, because inside useContents this refers to the unpacked
        // contents.
        val self = this
        value.useContents {
            self.set(this)
        }
    }

    fun set(value: CPointer<Tuple2_bool_BoxDynFnMut1_void_Inbound>) {
        set(value.pointed)
    }
}
