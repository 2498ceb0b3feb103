/*
 * Wraps a native struct holding a status code, a vector of document pointers and a vector of byte
 * arrays. Each field accessor reads the same memory as the matching struct type in the jvm
 * package, so reads copy nothing. The set overloads turn by-value and pointer forms into one raw
 * memory copy. The companion supplies size and alignment, plus a builder for by-value instances.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

import kotlin.UByte

@DittoFfiDeclaration
@CNaturalStruct("status_code","documents","ids")
public class DocumentsIdsResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    public var status_code: Int
        get() = this.reinterpret<com.talveno.dittoffi.jvm.DocumentsIdsResult>().status_code
        set(value) { this.reinterpret<com.talveno.dittoffi.jvm.DocumentsIdsResult>().status_code = value }

    public val documents: Vector<CPointerVarOf<CPointer<CDocument>>>
        get() {
            // The vector returned here points at the field in place, so changes made through it
            // land in this struct.
            val interopTmp = this.reinterpret<com.talveno.dittoffi.jvm.DocumentsIdsResult>().documents
            return interopTmp.reinterpret()
        }

    public val ids: Vector<DynamicArray<UByteVarOf<UByte>>>
        get() {
            val interopTmp = this.reinterpret<com.talveno.dittoffi.jvm.DocumentsIdsResult>().ids
            return interopTmp.reinterpret()
        }

    public fun set(value: DocumentsIdsResult) {
        // Copies the whole struct from value into this one.
        val structSize = sizeOf<DocumentsIdsResult>().toInt()
        // The byte count is this struct's size, so value must hold a full struct with the same
        // layout.
        copyMemory(this, structSize, value)
    }

    public fun set(value: CValue<DocumentsIdsResult>) {
        val self = this
        // useContents gives a temporary struct holding the by-value copy, and it is copied into
        // self before that struct goes away.
        value.useContents { self.set(this) }
    }

    public fun set(value: CPointer<DocumentsIdsResult>) {
        set(value.pointed)
    }

    public companion object : CStructVar.Type(com.talveno.dittoffi.jvm.DocumentsIdsResult.size,
            com.talveno.dittoffi.jvm.DocumentsIdsResult.align) {
        public fun cValue(status_code: Int, documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
                ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): CValue<DocumentsIdsResult> {
            // documents and ids are copied into the new struct through their own set calls.
            return cValue<DocumentsIdsResult> {
                this.status_code = status_code
                this.documents.set(documents)
                this.ids.set(ids)
            }
        }
    }
}
