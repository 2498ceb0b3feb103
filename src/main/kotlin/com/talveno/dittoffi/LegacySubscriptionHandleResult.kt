/*
 * Gives a raw-address C struct holding a status code and a subscription handle pointer a typed
 * Kotlin view. Each accessor reinterprets the same memory as the JVM-side struct of the same name
 * and reads or writes the field there. The set overloads all end in a byte copy of this struct's
 * size. The companion takes size and alignment from the JVM-side struct and builds filled-in
 * values.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.LegacySubscriptionHandle
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@DittoFfiDeclaration
@CNaturalStruct(fieldNames = ["status_code", "handle"])
public class LegacySubscriptionHandleResult(rawPtr: Long) : CStructVar(rawPtr) {
    // Fields are read and written through the JVM-side struct view at the same address.
    public var status_code: Int
        get(): Int {
            val result = this.reinterpret<com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult>()
            return  (result).status_code
        }
        set(value: Int) {
            val result = this.reinterpret<com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult>()
            (result).status_code=value
        }
    public var handle: CPointer<LegacySubscriptionHandle>
        get(): CPointer<LegacySubscriptionHandle> {
            val result = this.reinterpret<com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult>()
            // The stored value is unwrapped, then retyped to this package's handle type; the
            // setter below does the reverse retyping.
            return  (result).handle.unwrap().reinterpret<LegacySubscriptionHandle>()
        }
        set(value: CPointer<LegacySubscriptionHandle>) {
            val result = this.reinterpret<com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult>()
            (result).handle=value.reinterpret<com.talveno.dittoffi.jvm.LegacySubscriptionHandle>()
        }

    fun set(value: LegacySubscriptionHandleResult) {
        // The copy length is this struct's own size, so value must span at least that many bytes.
        val thisSize = sizeOf<LegacySubscriptionHandleResult>().toInt()
        copyMemory(this, thisSize, value)
    }

    /**
     * useContents exposes the CValue's bytes as a struct view, which the struct overload above
     * then copies in.
     */
    fun set(value: CValue<LegacySubscriptionHandleResult>) = value.useContents {
        this@LegacySubscriptionHandleResult.set(this)
    }

    /**
     * Dereferences the pointer and copies from the struct it points at, so the pointer must be
     * valid.
     */
    fun set(value: CPointer<LegacySubscriptionHandleResult>) = set(value.pointed)

    public companion object: CStructVar.Type(
        size = com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult.size.toLong(),
        align = com.talveno.dittoffi.jvm.LegacySubscriptionHandleResult.align
    ) {
        public
        fun cValue(status_code: Int, handle: CPointer<LegacySubscriptionHandle>):
                CValue<LegacySubscriptionHandleResult> {
            val objSize = sizeOf<LegacySubscriptionHandleResult>().toInt()
            val objAlign = alignOf<LegacySubscriptionHandleResult>()
            // Starting from a zero-filled buffer leaves any bytes outside the two fields, such as
            // padding, at zero.
            val buffer: CValue<LegacySubscriptionHandleResult> = ZeroValue(size = objSize, align = objAlign)
            return buffer.copy {
                this.status_code=status_code
                this.handle=handle
            }
        }
    }
}
