/*
 * Topic maps a native struct with a one-byte len and a UByteArray15 buffer, reading and writing
 * its fields through the jvm Topic layout at the same address. Every set overload ends in one
 * memory copy the size of the whole struct. The CValue and pointer overloads first get a struct
 * view and then make that copy. The companion gives the size and alignment, and builds CValues by
 * filling in a new struct.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("len", "buffer")
@DittoFfiDeclaration
public class Topic(rawPtr: NativePtr /* = Long */) : com.talveno.kotlinx.cinterop.CStructVar(rawPtr) {
    public var len: kotlin.UByte
        get() = this.reinterpret<com.talveno.dittoffi.jvm.Topic>().len
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.Topic>().len = value
        }

    /**
     * There is no setter, so the buffer is changed in place through its own set, as cValue does.
     */
    public val buffer: com.talveno.dittoffi.UByteArray15
        get() = this.reinterpret<com.talveno.dittoffi.jvm.Topic>()
            .buffer
            .reinterpret<com.talveno.dittoffi.UByteArray15>()

    // Copies the whole struct contents of value into this struct.
    public fun set(value: Topic) {
        copyMemory(this, sizeOf<Topic>().toInt(), value)
    }

    public fun set(value: CValue<Topic>) {
        // useContents exposes the CValue as a temporary struct, which is copied into this one
        // inside the block while it is still valid.
        value.useContents { this@Topic.set(this) }
    }

    public fun set(value: CPointer<Topic>) {
        set(value.pointed)
    }

    companion object : com.talveno.kotlinx.cinterop.CStructVar.Type(
            com.talveno.dittoffi.jvm.Topic.size,
            com.talveno.dittoffi.jvm.Topic.align,
    ) {
        /**
         * For example, cValue(3u, buf) yields a CValue whose len is 3 and whose buffer holds buf's
         * contents.
         */
        public fun cValue(len: kotlin.UByte, buffer: CValue<com.talveno.dittoffi.UByteArray15>): CValue<Topic> =
            com.talveno.kotlinx.cinterop.cValue<Topic> {
                this.len = len
                this.buffer.set(buffer)
            }
    }
}
