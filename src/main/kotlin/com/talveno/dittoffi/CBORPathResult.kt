/*
 * Wraps a native struct holding a status code and a CBOR byte array so Kotlin can read and write
 * its fields in place. The field accessors reinterpret the same memory as the JVM-side struct of
 * the same name, so both views share one block of native memory. The set overloads all end in the
 * struct-to-struct copy. The companion takes its size and alignment from the JVM struct and builds
 * new values.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("status_code", "cbor")
@DittoFfiDeclaration
public class CBORPathResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    public var status_code: Int
        get() = this.reinterpret<com.talveno.dittoffi.jvm.CBORPathResult>().status_code
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.CBORPathResult>().status_code = value
        }

    public val cbor: DynamicArray<UByteVarOf<UByte>>
        get() = this.reinterpret<com.talveno.dittoffi.jvm.CBORPathResult>().cbor.reinterpret()

    public fun set(value: CBORPathResult) {
        // Copies a whole struct's worth of bytes, so status_code and cbor are replaced together.
        copyMemory(this, sizeOf<CBORPathResult>().toInt(), value)
    }

    public fun set(value: CValue<CBORPathResult>) {
        // useContents lends the value as a temporary struct only inside the lambda, so the copy
        // must happen there.
        value.useContents { this@CBORPathResult.set(this) }
    }

    public fun set(value: CPointer<CBORPathResult>) {
        set(value.pointed)
    }

    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.CBORPathResult.size,
        com.talveno.dittoffi.jvm.CBORPathResult.align
    ) {
        public fun cValue(status_code: Int, cbor: CValue<DynamicArray<UByteVarOf<UByte>>>): CValue<CBORPathResult> =
            com.talveno.kotlinx.cinterop.cValue<CBORPathResult> {
                this.status_code = status_code
                // cbor has no setter, so the array is written through its own set.
                this.cbor.set(cbor)
            }
    }
}
