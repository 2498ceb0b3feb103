/*
 * Gives typed access to a native struct at a raw address whose only field is inner, read by
 * viewing the same memory through the jvm Endpoint layout. Every set overload ends in one byte
 * copy of sizeOf<Endpoint> bytes. The companion supplies size and alignment from that layout and
 * builds zero-filled values.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.Endpoint as _Endpoint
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

@CNaturalStruct("inner")
@DittoFfiDeclaration
public class Endpoint(rawPtr: Long) : CStructVar(rawPtr) {
    public val inner: VirtualPtr__Erased_ptr_IEndpointVTable
        get() = reinterpret<_Endpoint>().`inner`.reinterpret()

    public fun set(`value`: Endpoint) {
        // Overwrites this struct's whole memory, inner included, with the bytes of value.
        copyMemory(this, sizeOf<Endpoint>().toInt(), value)
    }

    public fun set(`value`: CValue<Endpoint>) {
        // The copy must happen inside the block, because useContents' temporary storage is gone
        // afterwards.
        value.useContents { this@Endpoint.set(this) }
    }

    public fun set(`value`: CPointer<Endpoint>) {
        set(value.pointed)
    }

    public companion object : Type(_Endpoint.size, _Endpoint.align) {
        public fun cValue(`inner`: CValue<VirtualPtr__Erased_ptr_IEndpointVTable>):
                CValue<Endpoint> = ZeroValue<Endpoint>(sizeOf<Endpoint>().toInt(), alignOf<Endpoint>()).copy {
            this.`inner`.set(`inner`)
        }
    }
}
