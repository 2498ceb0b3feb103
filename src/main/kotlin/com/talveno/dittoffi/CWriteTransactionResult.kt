/*
 * Presents a native struct holding a status code and a write-transaction pointer as a Kotlin
 * struct view. Its properties reinterpret this memory as the JVM-side struct of the same name and
 * access fields there, while the companion takes size and alignment from that struct. The set
 * overloads accept another view, a by-value copy or a pointer, and all end in one memory copy.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

@CNaturalStruct(fieldNames = ["status_code", "txn"])
@DittoFfiDeclaration
class CWriteTransactionResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Field access goes through the JVM-side struct that owns the memory layout.
    var txn: CPointer<CWriteTransaction>?
        get() = reinterpret<com.talveno.dittoffi.jvm.CWriteTransactionResult>().txn?.reinterpret()
        set(value) { reinterpret<com.talveno.dittoffi.jvm.CWriteTransactionResult>().txn = value?.reinterpret() }

    var status_code: Int
        get() = reinterpret<com.talveno.dittoffi.jvm.CWriteTransactionResult>().status_code
        set(value) { reinterpret<com.talveno.dittoffi.jvm.CWriteTransactionResult>().status_code = value }

    fun set(value: CWriteTransactionResult) {
        // Overwrites both fields at once by copying the full struct size from the source.
        copyMemory(this, sizeOf<CWriteTransactionResult>().toInt(), value)
    }

    fun set(value: CValue<CWriteTransactionResult>) {
        // The temporary view exists only inside this block, so the copy must finish here.
        value.useContents {
            this@CWriteTransactionResult.set(this)
        }
    }

    fun set(value: CPointer<CWriteTransactionResult>) {
        set(value.pointed)
    }

    companion object : CStructVar.Type(
            com.talveno.dittoffi.jvm.CWriteTransactionResult.size,
            com.talveno.dittoffi.jvm.CWriteTransactionResult.align) {
        fun cValue(
                status_code: Int,
                txn: CPointer<CWriteTransaction>?
        ): CValue<CWriteTransactionResult> = zeroValue<CWriteTransactionResult>().useContents {
            this.status_code = status_code
            this.txn = txn
            readValue()
        }
    }
}
