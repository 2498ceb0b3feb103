/*
 * Wraps a native struct whose only declared field is a payload of type Bytes, letting Kotlin read
 * that field and overwrite the whole struct. The payload getter reads through the
 * com.talveno.dittoffi.jvm.Inbound layout of the same native address. Each set overload first
 * turns its argument into a pointed Inbound, then calls the Inbound overload, which copies the
 * struct's full size. The companion gives the size and alignment used to allocate and measure the
 * struct, and builds CValues.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.zeroValue

@CNaturalStruct("payload")
@DittoFfiDeclaration
public class Inbound public constructor(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {
    public val payload: Bytes
        get() = this.reinterpret<com.talveno.dittoffi.jvm.Inbound>().payload.reinterpret<Bytes>()

    public fun set(`value`: Inbound) {
        // Copies the whole struct from value into this one.
        val structSize: Int = sizeOf<Inbound>().toInt()
        copyMemory(this, structSize, value)
    }

    public fun set(`value`: CValue<Inbound>): Unit  {
        var `value_cValue` : CValue<Inbound> = value

        memScoped {

            // The CValue is placed in memory owned by this memScoped block, so the copy below must
            // finish before the block ends.
            var `value_ptr`: CPointer<Inbound> = value_cValue.placeTo(this)
            var `value_rawPtr`: NativePtr = value_ptr.rawValue
            var `value`: Inbound? = if (value_rawPtr == nativeNullPtr) null else interpretNullablePointed(value_rawPtr)
            // A null raw pointer makes this !! throw NullPointerException instead of copying.
            var `value_nnPointer`: Inbound = value!!

            this@Inbound.set(value_nnPointer)

        }
    }

    public fun set(`value`: CPointer<Inbound>): Unit  {
        var `value_rawPtr`: NativePtr = value.rawValue
        var `value`: Inbound? = if (value_rawPtr == nativeNullPtr) null else interpretNullablePointed(value_rawPtr)
        var `value_nnPointer`: Inbound = value!!

        this.set(value_nnPointer)
    }

    /**
     * Size and alignment come from the jvm.Inbound layout, so sizeOf<Inbound>() in set matches it.
     */
    public companion object : CStructVar.Type(com.talveno.dittoffi.jvm.Inbound.size, com.talveno.dittoffi.jvm.Inbound.align) {
        public fun cValue(payload: CValue<Bytes>): CValue<Inbound> {
            // Starts from a zeroed struct, then fills payload in scoped memory.
            var `ret`: CValue<Inbound> = zeroValue<Inbound>()
            var `ret_cValue` : CValue<Inbound> = ret

            return memScoped {

                var `ret_ptr`: CPointer<Inbound> = ret_cValue.placeTo(this)
                var `ret_rawPtr`: NativePtr = ret_ptr.rawValue
                var `ret`: Inbound? = if (ret_rawPtr == nativeNullPtr) null else interpretNullablePointed(ret_rawPtr)
                var `ret_nnPointer`: Inbound = ret!!

                ret_nnPointer.payload.set(payload)
                // Reads the struct back as a CValue before memScoped frees the scratch memory.
                ret_nnPointer.readValue()
            }
        }
    }
}
