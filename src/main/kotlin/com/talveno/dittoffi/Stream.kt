/*
 * Wraps a native struct with one virtual-pointer field, which it reads through the layout class of
 * the same name in the jvm package; every setter overwrites the whole struct with one memory copy,
 * and the companion takes its size and alignment from that layout class.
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

@CNaturalStruct("inner")
@DittoFfiDeclaration
public class Stream(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Field access goes through the native layout class of the same struct.
    public val inner: VirtualPtr__Erased_ptr_IStreamVTable
        get() {
            return reinterpret<com.talveno.dittoffi.jvm.Stream>().inner.reinterpret()
        }

    public fun set(`value`: Stream) {
        copyMemory(this, sizeOf<Stream>().toInt(), value)
    }

    public fun set(`value`: CValue<Stream>) {
        // useContents gives a temporary struct that exists only inside the block, so the copy has
        // to happen there.
        value.useContents {
            this@Stream.set(this)
        }
    }

    public fun set(`value`: CPointer<Stream>) {
        // Dereferences the pointer and hands off to the struct overload, so all three setters end
        // in the same copy.
        this.set(value.pointed)
    }

    public companion object : Type(com.talveno.dittoffi.jvm.Stream.size,
            com.talveno.dittoffi.jvm.Stream.align) {
        public fun cValue(inner: CValue<VirtualPtr__Erased_ptr_IStreamVTable>): CValue<Stream> =
                cValue<Stream> {
            // Sets the struct's only field in a freshly built value.
            this.inner.set(inner)
        }
    }
}
