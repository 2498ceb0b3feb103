/*
 * Wraps a native result struct holding two nullable pointers, error and success, as a Kotlin
 * struct view. Every field read and write is forwarded by reinterpreting this memory as the JVM
 * struct type of the same name. The companion takes size and alignment from that type and builds
 * by-value instances. The set overloads each end in one raw copy of the whole struct.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.dittoffi.jvm.dittoffi_error
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@DittoFfiDeclaration
@CNaturalStruct("error", "success")
class dittoffi_result_CDocument_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the JVM layout, so memory allocated for this type matches the
     * fields the accessors reinterpret.
     */
    companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr.size,
        com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr.align
    ) {

        fun cValue(error: CPointer<dittoffi_error>?, success: CPointer<CDocument>?): CValue<dittoffi_result_CDocument_ptr> =
            com.talveno.kotlinx.cinterop.cValue<dittoffi_result_CDocument_ptr> {
                this.error = error
                this.success = success
            }
    }

    // Field access goes through the generated JVM struct layout.
    var error: CPointer<dittoffi_error>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr>().error?.reinterpret()
        set(value) {
            // The safe call stores null as a null pointer without reinterpreting it.
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr>().error = value?.reinterpret()
        }

    var success: CPointer<CDocument>?
        get() = this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr>().success?.reinterpret()
        set(value) {
            this.reinterpret<com.talveno.dittoffi.jvm.dittoffi_result_CDocument_ptr>().success = value?.reinterpret()
        }

    fun set(value: dittoffi_result_CDocument_ptr) {
        // This copies only the two pointer values, not the objects they point to.
        copyMemory(this, sizeOf<dittoffi_result_CDocument_ptr>().toInt(), value)
    }

    fun set(value: CValue<dittoffi_result_CDocument_ptr>) {
        value.useContents {
            // The label is needed because inside useContents, this is the temporary copy and not
            // the target.
            this@dittoffi_result_CDocument_ptr.set(this)
        }
    }

    fun set(value: CPointer<dittoffi_result_CDocument_ptr>) {
        // This dereferences the pointer before copying, so it must point to a valid struct.
        this.set(value.pointed)
    }
}
