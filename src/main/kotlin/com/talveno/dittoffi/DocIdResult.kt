/*
 * Exposes a native struct holding a status code and a byte-array ID as a Kotlin view, reading and
 * writing each field by reinterpreting its own memory as the JVM-side DocIdResult layout. The set
 * overloads all end in one raw memory copy.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.*

@CNaturalStruct(fieldNames = ["status_code", "id"])
@DittoFfiDeclaration
public class DocIdResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * A status code.
     */
    public var status_code: Int
        get() = (this.reinterpret<com.talveno.dittoffi.jvm.DocIdResult>().status_code).toInt()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.DocIdResult>().status_code = value
        }

    /**
     * The document ID
     */
    public val id: DynamicArray<UByteVarOf<UByte>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.DocIdResult>().id.reinterpret()

    // Size and alignment come from the JVM-side layout, so memory allocated for this type matches
    // what the field accessors reinterpret.
    public companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.DocIdResult.size,
            align = com.talveno.dittoffi.jvm.DocIdResult.align
    ) {
        public fun cValue(status_code: Int, id: CValue<DynamicArray<UByteVarOf<UByte>>>):
                CValue<DocIdResult> = cValue<DocIdResult> {
            this.status_code = status_code

            // The id field is a read-only view, so the array is copied into it rather than
            // assigned.
            this.id.set(id)
        }
    }

    /**
     * Copies the whole struct from `value` into this one.
     */
    public fun set(`value`: DocIdResult) {
        val size = sizeOf<DocIdResult>().toInt()
        // Copies exactly sizeOf bytes, so the source must be a complete struct of this type.
        copyMemory(this, size, `value`)
    }

    public fun set(`value`: CValue<DocIdResult>) {
        val self = this
        `value`.useContents {
            // Inside useContents, this is the temporary copy, which is why the target was captured
            // as self beforehand.
            self.set(this)
        }
    }

    public fun set(`value`: CPointer<DocIdResult>) {
        this.set(`value`.pointed)
    }
}
