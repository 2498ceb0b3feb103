/*
 * Models a native struct that pairs an Int status code with a nullable pointer to an
 * AttachmentHandle, sized and aligned like the jvm-side AttachmentHandleResult. The field
 * accessors reinterpret this struct's memory as that jvm struct and read or write through it.
 * cValue builds a by-value copy by filling zeroed scratch memory and reading it out. The set
 * overloads overwrite this struct's bytes with another struct given as an instance, a CValue or a
 * pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
    "status_code",
    "handle",
)
@DittoFfiDeclaration
public class AttachmentHandleResult : CStructVar {
    public companion object : CStructVar.Type(
        com.talveno.dittoffi.jvm.AttachmentHandleResult.size,
        com.talveno.dittoffi.jvm.AttachmentHandleResult.align,
    ) {
        public fun cValue(status_code: Int, handle: CPointer<AttachmentHandle>?):
            CValue<AttachmentHandleResult> {
            val size = sizeOf<AttachmentHandleResult>().toInt()
            val align = alignOf<AttachmentHandleResult>()
            // The scratch struct is freed when memScoped ends, so readValue must copy it out
            // inside the block.
            return memScoped {
                // Starting from zeroed memory leaves padding bytes zero in the returned value.
                val result_res1 = ZeroValue<AttachmentHandleResult>(
                    size,
                    align,
                ).placeTo(this).pointed
                result_res1.status_code = status_code
                result_res1.handle = handle

                result_res1.readValue(typeOf<AttachmentHandleResult>())
            }
        }
    }

    public constructor(rawPtr: Long) : super(rawPtr)

      public var status_code: Int
        get() = reinterpret<com.talveno.dittoffi.jvm.AttachmentHandleResult>().status_code
        set(`value`) {
            reinterpret<com.talveno.dittoffi.jvm.AttachmentHandleResult>().status_code = value
        }
    /**
     * A null handle stays null in both directions through the safe call, and any other pointer is
     * only retyped.
     */
    public var handle: CPointer<AttachmentHandle>?
        get() = reinterpret<com.talveno.dittoffi.jvm.AttachmentHandleResult>().handle?.reinterpret<AttachmentHandle>()
        set(`value`) {
            val result_handle = reinterpret<com.talveno.dittoffi.jvm.AttachmentHandleResult>()
            result_handle.handle = value?.reinterpret()
        }

    public fun set(`value`: AttachmentHandleResult) {
        val structSize = sizeOf<AttachmentHandleResult>().toInt()
        // Copies exactly sizeOf bytes from value, so both structs must span at least that much
        // memory.
        this.copyMemory(structSize, value)
    }

    /**
     * useContents exposes a temporary struct that is valid only inside the lambda, so the copy
     * happens there.
     */
    public fun set(`value`: CValue<AttachmentHandleResult>): Unit = value.useContents {
        this@AttachmentHandleResult.set(this)
    }

    /**
     * Delegates to the instance overload by dereferencing the pointer.
     */
    public fun set(`value`: CPointer<AttachmentHandleResult>) {
        set(value.pointed)
    }
}
