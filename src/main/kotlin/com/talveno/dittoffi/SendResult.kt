/*
 * Wraps a native struct with two boolean fields, accepted and wait_for_ready, reading and writing
 * them through the jvm SendResult view of the same memory. The companion takes its size and
 * alignment from that view and builds by-value copies, while the set overloads all end in one byte
 * copy into this struct.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct("accepted", "wait_for_ready")
@DittoFfiDeclaration
class SendResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    public var accepted: Boolean
        get() = reinterpret<com.talveno.dittoffi.jvm.SendResult>().accepted
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.SendResult>().accepted = value
        }
    public var wait_for_ready: Boolean
        get() = reinterpret<com.talveno.dittoffi.jvm.SendResult>().wait_for_ready
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.SendResult>().wait_for_ready = value
        }

    /**
     * Layout is taken from the jvm SendResult, so the reinterpreted accessors and sizeOf agree on
     * the same bytes.
     */
    companion object : CStructVar.Type(com.talveno.dittoffi.jvm.SendResult.size.toLong(),
            com.talveno.dittoffi.jvm.SendResult.align.toInt()) {
        public fun cValue(accepted: Boolean, wait_for_ready: Boolean): CValue<SendResult> =
                com.talveno.kotlinx.cinterop.cValue<SendResult> {
            this.accepted = accepted
            this.wait_for_ready = wait_for_ready
        }
    }

    fun set(value: SendResult) {
        val structSize = sizeOf<SendResult>().toInt()
        // Copies exactly one struct's worth of bytes from value over this instance.
        copyMemory(this, structSize, value)
    }
    fun set(value: CValue<SendResult>) {
        // The contents are exposed only inside this block, so the copy happens there.
        value.useContents {
            this@SendResult.set(this)
        }
    }
    fun set(value: CPointer<SendResult>) {
        set(value.pointed)
    }
}
