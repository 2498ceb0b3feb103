/*
 * Wraps a native struct holding a success flag and a one-byte error reason, reading and writing
 * each field by reinterpreting the same memory as the JVM-side layout. Size and alignment come
 * from that layout too. The error reason is stored as a UByte and turned back into a
 * CancellationError through fromOrError. The set overloads take a value, another instance or a
 * pointer, and all end in one raw memory copy.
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

@CNaturalStruct(
    "success",
    "error_reason",
)
@DittoFfiDeclaration
public class CancellationResult_Layout(rawPtr: NativePtr) : CStructVar(rawPtr) {
    public companion object : CStructVar.Type(
        size = com.talveno.dittoffi.jvm.CancellationResult_Layout.size,
        align = com.talveno.dittoffi.jvm.CancellationResult_Layout.align,
    ) {
        /**
         * The lambda runs on a fresh struct, so both fields go through the property setters below.
         */
        public fun cValue(success: Boolean, error_reason: CancellationError): CValue<CancellationResult_Layout> {
            return cValue<com.talveno.dittoffi.CancellationResult_Layout> { ->
                this.success = success
                this.error_reason = error_reason
            }
        }
    }

    // Field access goes through the JVM-side layout of the same struct.
    public var success: Boolean
        get() = this.reinterpret<com.talveno.dittoffi.jvm.CancellationResult_Layout>().success
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.CancellationResult_Layout>().success = value
        }

    public var error_reason: CancellationError
        get() = CancellationError.fromOrError(
            this.reinterpret<com.talveno.dittoffi.jvm.CancellationResult_Layout>().error_reason.toUInt()
        )
        set(value) {
            // Only the low eight bits of the enum's value are kept, so a value of 256 would be
            // stored as 0.
            this.reinterpret<com.talveno.dittoffi.jvm.CancellationResult_Layout>().error_reason =
                value.value.toUByte()
        }

    /**
     * useContents exposes a temporary struct that is copied into this one before it goes away.
     */
    public fun set(value: CValue<CancellationResult_Layout>): Unit = value.useContents {
        this@CancellationResult_Layout.set(this)
    }

    public fun set(value: CancellationResult_Layout): Unit {
        val size = sizeOf<CancellationResult_Layout>().toInt()
        // Copies exactly sizeOf bytes from the source, so it overwrites both fields and any
        // padding.
        copyMemory(this, size, value)
    }

    public fun set(value: CPointer<CancellationResult_Layout>): Unit = this.set(value.pointed)
}
