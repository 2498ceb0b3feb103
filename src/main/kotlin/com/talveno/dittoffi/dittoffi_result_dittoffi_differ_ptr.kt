/*
 * Wraps a native result struct whose two nullable pointer fields, error and success, are read and
 * written through the matching jvm struct at the same address. All set overloads funnel into one
 * byte copy, and the companion supplies size, alignment and a CValue builder.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.dittoffi_differ
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

/**
 * The field names are listed in declaration order, error then success.
 */
@CNaturalStruct("error", "success")
@DittoFfiDeclaration
public class dittoffi_result_dittoffi_differ_ptr(rawPtr: NativePtr) :
    CStructVar(rawPtr) {

    // Field access goes through the layout of the jvm struct at the same address.
    public var error: CPointer<dittoffi_error>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr>().error?.reinterpret()
        set(`value`) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr>().error = value?.reinterpret()
        }

    /**
     * Both accessors keep null as null through the safe-call reinterpret, in either direction.
     */
    public var success: CPointer<dittoffi_differ>?
        get() = reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr>().success?.reinterpret()
        set(`value`) {
            reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr>().success = value?.reinterpret()
        }

    public fun set(`value`: dittoffi_result_dittoffi_differ_ptr) {
        // The size comes from the companion's Type, built from the jvm struct's size, so the copy
        // spans both pointer fields.
        val structSize = sizeOf<dittoffi_result_dittoffi_differ_ptr>().toInt()
        copyMemory(this, structSize, value)
    }

    public fun set(`value`: CValue<dittoffi_result_dittoffi_differ_ptr>) {
        // Inside useContents, this is the temporary copy, so the receiver is captured first.
        val self = this
        value.useContents {
            self.set(this)
        }
    }

    /**
     * Dereferences the pointer and reuses the struct overload's byte copy.
     */
    public fun set(`value`: CPointer<dittoffi_result_dittoffi_differ_ptr>) {
        set(value.pointed)
    }

    public companion object : Type(
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr.size,
        com.talveno.dittoffi.jvm.dittoffi_result_dittoffi_differ_ptr.align
    ) {
        public fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<dittoffi_differ>?):
                CValue<dittoffi_result_dittoffi_differ_ptr> {
            // Fills a temporary struct through the setters above and returns it as a CValue.
            return com.talveno.kotlinx.cinterop.cValue<dittoffi_result_dittoffi_differ_ptr> {
                this.error = error
                this.success = success
            }
        }
    }
}
