/*
 * Wraps a native struct holding a status code and a cancel token as a Kotlin view over raw memory.
 * Each field accessor reinterprets the same pointer as the JVM-side struct of the same name, so
 * reads and writes go straight to the underlying memory. The set overloads overwrite the whole
 * struct from another instance, value or pointer, and the companion builds new values from a
 * zeroed buffer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.placeTo

@CNaturalStruct(
    fieldNames = [
        "status_code",
        "cancel_token",
    ]
)
@DittoFfiDeclaration
public class CancelTokenResult(rawPtr: NativePtr): CStructVar(rawPtr) {
    public var status_code: Int
        get() = reinterpret<com.talveno.dittoffi.jvm.CancelTokenResult>().status_code
        set(value) { reinterpret<com.talveno.dittoffi.jvm.CancelTokenResult>().status_code = value }
    public var cancel_token: Long
        get() = reinterpret<com.talveno.dittoffi.jvm.CancelTokenResult>().cancel_token
        set(value) { reinterpret<com.talveno.dittoffi.jvm.CancelTokenResult>().cancel_token = value }
    public fun set(value: CancelTokenResult) {
        // Copies the struct's full byte size from value into this memory, replacing both fields in
        // one step.
        copyMemory(this, sizeOf<CancelTokenResult>().toInt(), value)
    }

    public fun set(value: CValue<CancelTokenResult>) {
        memScoped {
            // placeTo copies the value into memory owned by this scope, so the copy into this
            // struct must finish before memScoped returns.
            val pointed = value.placeTo(this).pointed!!
            set(pointed)
        }
    }

    public fun set(value: CPointer<CancelTokenResult>) {
        set(value.pointed!!)
    }

    /**
     * Size and alignment come from the JVM struct class, which therefore defines the native
     * layout.
     */
    public companion object : CStructVar.Type(
            com.talveno.dittoffi.jvm.CancelTokenResult.size,
            com.talveno.dittoffi.jvm.CancelTokenResult.align
    ) {
        public inline fun cValue(status_code: Int, cancel_token: Long): CValue<CancelTokenResult> {

            val size = sizeOf<CancelTokenResult>().toInt()
            val align = alignOf<CancelTokenResult>()
            // Starts from zeroed memory so no byte is left undefined before the two fields are
            // written.
            val copy = ZeroValue<CancelTokenResult>(size, align)
            return memScoped {
                val pointed = copy.placeTo(this).pointed!!
                pointed.status_code = status_code
                pointed.cancel_token = cancel_token

                // Snapshots the filled memory as a CValue before the scope releases it.
                pointed.readValue(typeOf<CancelTokenResult>())
            }
        }
    }
}
