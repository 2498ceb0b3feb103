/*
 * Wraps a native struct that holds a status code and a document pointer, and exposes both as
 * Kotlin properties that read and write through the JVM-side struct view of the same memory. The
 * set overloads copy a whole struct into this one from another instance, a by-value CValue or a
 * pointer. The companion object supplies size and alignment and builds by-value instances.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.cValue

@CNaturalStruct(
    "status_code",
    "document",
)
@DittoFfiDeclaration
public class DocumentResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    public var status_code: Int
        get() = reinterpret<com.talveno.dittoffi.jvm.DocumentResult>().status_code
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.DocumentResult>().status_code = value
        }

    public var document: CPointer<CDocument>?
        get() = reinterpret<com.talveno.dittoffi.jvm.DocumentResult>().document?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.DocumentResult>().document = value?.reinterpret()
        }

    public fun set(value: DocumentResult) {
        val structSize = DocumentResult.size.toInt()
        // Copies the struct's full byte size, so both fields move in one step rather than field by
        // field.
        copyMemory(this, structSize, value)
    }

    public fun set(value: CValue<DocumentResult>) {
        // The copy happens inside the block because useContents provides the contents only as the
        // block's receiver.
        value.useContents { this@DocumentResult.set(value = this) }
    }

    public fun set(value: CPointer<DocumentResult>) {
        set(value.pointed)
    }

    public companion object :
        CStructVar.Type(size = com.talveno.dittoffi.jvm.DocumentResult.size, align =
            com.talveno.dittoffi.jvm.DocumentResult.align)
 {
        /**
         * Builds a by-value struct with both fields set, for example a status code of 0 with a
         * null document.
         */
        public fun cValue(status_code: Int, document: CPointer<CDocument>?): CValue<DocumentResult> =
            cValue<DocumentResult> {
                this.status_code = status_code
                this.document = document
            }
    }
}
