/*
 * Wraps a native struct of a status byte and a dynamic byte array, reading and writing fields by
 * reinterpreting the same memory as the JVM-side layout type. The set overloads replace the whole
 * struct: the CValue and pointer forms funnel into the struct-to-struct copy. The companion takes
 * size and alignment from the JVM layout and builds CValues by filling a temporary struct inside a
 * memory scope.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UByte

@CNaturalStruct("status", "data")
@DittoFfiDeclaration
public class AttachmentDataResult(rawPtr: Long) : CStructVar(rawPtr) {
    // Field access goes through the JVM-side layout of the same struct.
    public var status: Byte
        get() = reinterpret<com.talveno.dittoffi.jvm.AttachmentDataResult>().status
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.AttachmentDataResult>().status = value
        }

    /**
     * Read-only view; callers change the array in place through its own set, as cValue does.
     */
    public val `data`: DynamicArray<UByteVarOf<UByte>>
        get() = reinterpret<com.talveno.dittoffi.jvm.AttachmentDataResult>().`data`
            .reinterpret<DynamicArray<UByteVarOf<UByte>>>()

    public fun set(value: AttachmentDataResult) {
        // Copies the full struct size, padding included, so status and the array's contents are
        // replaced together.
        val structSize = sizeOf<AttachmentDataResult>().toInt()
        copyMemory(this, structSize, value)
    }

    /**
     * useContents exposes the value's bytes as a temporary struct that lives only for this block,
     * so the copy must happen inside it.
     */
    public fun set(value: CValue<AttachmentDataResult>) = value.useContents { this@AttachmentDataResult.set(this) }

    public fun set(value: CPointer<AttachmentDataResult>) {
        set(value.pointed)
    }

    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.AttachmentDataResult.size,
        com.talveno.dittoffi.jvm.AttachmentDataResult.align
    ) {
        public fun cValue(status: Byte, `data`: CValue<DynamicArray<UByteVarOf<UByte>>>):
                CValue<AttachmentDataResult> {
            // Starting from zeroed bytes leaves any field the code doesn't write at zero.
            val copy = ZeroValue<AttachmentDataResult>(sizeOf<AttachmentDataResult>().toInt(), alignOf<AttachmentDataResult>())
            // readValue runs before memScoped ends, since the placed struct is freed when the
            // scope closes.
            return memScoped {
                copy.placeTo(this).pointed.apply {
                    this.status = status
                    this.`data`.set(`data`)
                }.readValue(typeOf<AttachmentDataResult>())
            }
        }
    }
}
