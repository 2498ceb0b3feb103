/*
 * Gives Kotlin code a typed view of a native struct holding three function pointers, used as the
 * vtable for a connection-request handler. The companion takes its size and alignment from the
 * generated JVM struct of the same name. Each property reinterprets this memory as that JVM struct
 * and converts between its pointer type and the typed function pointer shown here. The set
 * overloads replace the whole struct's bytes, whether the source is another instance, a CValue or
 * a pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Erased
import com.talveno.dittoffi.jvm.dittoffi_connection_request
import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@DittoFfiDeclaration
@CNaturalStruct("release_vptr", "retain_vptr", "on_connecting")
class FfiConnectionRequestHandlerVTable(rawPtr: Long) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the generated JVM struct, so memory allocated through this type
     * matches that struct's layout.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable.size,
        com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable.align
    ) {
        /**
         * Builds a standalone CValue by assigning all three function pointers in the initializer
         * block.
         */
        fun cValue(
            release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>,
            retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>,
            on_connecting: CPointer<CFunction<(CPointer<Erased>, CPointer<dittoffi_connection_request>) -> Unit>>
        ): CValue<FfiConnectionRequestHandlerVTable> = cValue<FfiConnectionRequestHandlerVTable> {
            this.release_vptr = release_vptr
            this.retain_vptr = retain_vptr
            this.on_connecting = on_connecting
        }
    }

    // Fields are read and written through the generated JVM struct that views the same memory.
    var release_vptr: CPointer<CFunction<(CPointer<Erased>) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().release_vptr.unwrap().reinterpret()
        set(value) {
            // The setter stores the pointer through the same JVM-struct view the getter reads, so
            // both directions use one layout.
            this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().release_vptr = value.reinterpret()
        }

    var retain_vptr: CPointer<CFunction<(CPointer<Erased>) -> CPointer<Erased>>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().retain_vptr.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().retain_vptr = value.reinterpret()
        }

    var on_connecting: CPointer<CFunction<(CPointer<Erased>, CPointer<dittoffi_connection_request>) -> Unit>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().on_connecting.unwrap().reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.FfiConnectionRequestHandlerVTable>().on_connecting = value.reinterpret()
        }


    fun set(
        value: FfiConnectionRequestHandlerVTable
    ) {
        // Copies exactly sizeOf bytes from value into this memory, replacing all three pointers at
        // once.
        copyMemory(this, sizeOf<FfiConnectionRequestHandlerVTable>().toInt(), value)
    }

    fun set(
        value: CValue<FfiConnectionRequestHandlerVTable>
    ) {
        value.useContents {
            // The label is needed because inside useContents plain this is the temporary copy, not
            // the target being written.
            this@FfiConnectionRequestHandlerVTable.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the byte copy, so the pointer must refer to a valid
     * struct.
     */
    fun set(
        value: CPointer<FfiConnectionRequestHandlerVTable>
    ) {
        set(value.pointed)
    }


}
