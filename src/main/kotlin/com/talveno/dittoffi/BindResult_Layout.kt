/*
 * Exposes a native struct holding a Boolean ok and a nested Acceptor as a pointer-backed view,
 * delegating field access to the jvm-side layout type of the same name. Values are built by
 * zeroing, filling and snapshotting, and the set overloads all copy into this view.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.typeOf
import com.talveno.kotlinx.cinterop.useContents

@DittoFfiDeclaration
@CNaturalStruct(
    "ok",
    "acceptor",
)
public class BindResult_Layout(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * Size and alignment come from the jvm layout, so sizeOf and alignOf below report those
     * numbers.
     */
    public companion object : Type(
        com.talveno.dittoffi.jvm.BindResult_Layout.size,
        com.talveno.dittoffi.jvm.BindResult_Layout.align,
    ) {
        public fun cValue(
            ok: Boolean,
            acceptor: CValue<Acceptor>,
        ): CValue<BindResult_Layout> {
            val size = sizeOf<BindResult_Layout>().toInt()
            val align = alignOf<BindResult_Layout>()
            // Starting zeroed means any bytes the two assignments leave untouched stay zero when
            // readValue snapshots the result.
            return ZeroValue<BindResult_Layout>(size = size, align = align).useContents {
                this.ok = ok
                this.acceptor.set(acceptor)
                this@useContents.readValue(typeOf<BindResult_Layout>())
            }
        }
    }

    public var ok: Boolean
        inline get() = reinterpret<com.talveno.dittoffi.jvm.BindResult_Layout>().ok
        inline set(value) {
            reinterpret<com.talveno.dittoffi.jvm.BindResult_Layout>().ok = value
        }

    public val acceptor: Acceptor
        /**
         * This property has only a getter, so the nested field is changed through Acceptor's own
         * set, as cValue does.
         */
        inline get() = reinterpret<com.talveno.dittoffi.jvm.BindResult_Layout>().acceptor.reinterpret<Acceptor>()

    public inline fun set(`value`: BindResult_Layout) {
        val structSize = sizeOf<BindResult_Layout>().toInt()
        // Copies the whole struct's size from value into this view.
        copyMemory(this, structSize, value)
    }

    public inline fun set(`value`: CValue<BindResult_Layout>) {
        value.useContents {
            // The CValue and pointer overloads both end in the struct overload above.
            this@BindResult_Layout.set(this)
        }
    }

    public inline fun set(`value`: CPointer<BindResult_Layout>) {
        set(value.pointed)
    }
}
