/*
 * Wraps a native struct that holds an Int status code and a Boolean value. Both fields are read
 * and written through a view of the same memory as the jvm BoolResult type, and the companion
 * takes its size and alignment from that type too. Values are built with cValue and overwritten in
 * place by the set overloads, and each of those ends in one raw byte copy.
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

@CNaturalStruct(
    "status_code",
    "bool_value",
)
@DittoFfiDeclaration
class BoolResult(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    public companion object : CStructVar.Type(
        `size` = com.talveno.dittoffi.jvm.BoolResult.size,
        `align` = com.talveno.dittoffi.jvm.BoolResult.align,
    ) {
        public fun cValue(
            status_code: Int,
            bool_value: Boolean,
        ): CValue<BoolResult> = com.talveno.kotlinx.cinterop.cValue<BoolResult> {
            this.status_code = status_code
            this.bool_value = bool_value
        }
    }

    public var status_code: Int
        get() {
            // Neither property has a backing field, so every access reads or writes the struct's
            // memory directly.
            return this.reinterpret<com.talveno.dittoffi.jvm.BoolResult>().status_code
        }
        set(status_code) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoolResult>().status_code = status_code
        }

    public var bool_value: Boolean
        get() {
            return this.reinterpret<com.talveno.dittoffi.jvm.BoolResult>().bool_value
        }
        set(bool_value) {
            this.reinterpret<com.talveno.dittoffi.jvm.BoolResult>().bool_value = bool_value
        }

    // Copies the raw struct bytes of value into this struct.
    public fun `set`(`value`: BoolResult) {
        val structSize = sizeOf<BoolResult>().toInt()
        copyMemory(this, structSize, value)
    }

    public fun `set`(`value`: CValue<BoolResult>) {
        val self = this
        // useContents only exposes the value as a struct inside this block, so it is copied into
        // self before the block returns.
        value.useContents {
            self.set(this)
        }
    }

    public fun `set`(`value`: CPointer<BoolResult>) {
        set(value.pointed)
    }
}
