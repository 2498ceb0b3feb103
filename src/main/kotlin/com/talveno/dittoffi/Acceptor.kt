/*
 * Wraps a native struct with one vtable-backed pointer field, inner, so Kotlin code can build,
 * read and overwrite it. Size and alignment come from the JVM-side Acceptor layout, and every set
 * overload ends in the struct-to-struct copy.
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
public class Acceptor(rawPtr: NativePtr): CStructVar(rawPtr) {
    /**
     * These must match the JVM-side layout, since the inner getter reads fields through that
     * layout.
     */
    public companion object : CStructVar.Type(
            size = com.talveno.dittoffi.jvm.Acceptor.size,
            align = com.talveno.dittoffi.jvm.Acceptor.align
    ) {
        public fun cValue(inner: CValue<VirtualPtr__Erased_ptr_IAcceptorVTable>): CValue<Acceptor> =
            cValue<Acceptor> {
                this.inner.set(inner)
            }
    }

    public val inner: VirtualPtr__Erased_ptr_IAcceptorVTable
        get() = reinterpret<com.talveno.dittoffi.jvm.Acceptor>().inner.reinterpret()

    public fun set(value: Acceptor) {
        // Copies the whole struct at once, so the inner pointer is replaced as one unit.
        val structSize = sizeOf<Acceptor>().toInt()
        copyMemory(this, structSize, value)
    }

    public fun set(value: CValue<Acceptor>) {
        // The value is only readable inside this block, so the copy must happen here.
        value.useContents {
            this@Acceptor.set(this)
        }
    }

    public fun set(value: CPointer<Acceptor>) {
        set(value.pointed)
    }
}
