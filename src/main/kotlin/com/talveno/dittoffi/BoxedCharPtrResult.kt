/*
 * Gives a native struct holding a status code and a C string pointer, backed by the memory at
 * rawPtr. Each property reads and writes through a reinterpret to the jvm-side BoxedCharPtrResult,
 * which also supplies the size and alignment. The companion builds standalone values. The set
 * overloads overwrite the whole struct from another instance, a CValue or a pointer.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.copyMemory
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.kotlinx.cinterop.zeroValue

@DittoFfiDeclaration
@CNaturalStruct(
    "status_code",
    "c_string",
)
public class BoxedCharPtrResult(rawPtr: NativePtr) : CStructVar(rawPtr) {

    public companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.BoxedCharPtrResult.size,
            align = com.talveno.dittoffi.jvm.BoxedCharPtrResult.align
    ) {
        /**
         * Builds a [CValue] of [BoxedCharPtrResult] holding the given field values.
         */
        public fun cValue(status_code: Int, c_string: CPointer<ByteVarOf<Byte>>?): CValue<BoxedCharPtrResult> {
            // Starts from a zero-filled value and applies the two assignments to a copy, so the
            // result holds exactly the given fields.
            return zeroValue<BoxedCharPtrResult>().copy {
                this.status_code = status_code
                this.c_string = c_string
            }
        }
    }

    public var status_code : Int
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxedCharPtrResult>().status_code
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxedCharPtrResult>().status_code = value
        }
    

    /**
     * The safe calls keep null as null in both directions, while non-null pointers are only
     * retyped, never copied.
     */
    public var c_string : CPointer<ByteVarOf<Byte>>?
        get() = reinterpret<com.talveno.dittoffi.jvm.BoxedCharPtrResult>().c_string?.reinterpret()
        set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BoxedCharPtrResult>().c_string = value?.reinterpret()
        }
    


    public fun set(value: BoxedCharPtrResult) {
        // Copies sizeOf bytes from value into this memory, replacing both fields in one step.
        copyMemory(this, sizeOf<BoxedCharPtrResult>().toInt(), value)
    }

    public fun set(value: CValue<BoxedCharPtrResult>) {
        // The struct seen inside useContents is temporary, so its bytes are copied in before the
        // block returns.
        value.useContents {
            this@BoxedCharPtrResult.set(this)
        }
    }

    public fun set(value: CPointer<BoxedCharPtrResult>) {
        set(value.pointed)
    }

}
