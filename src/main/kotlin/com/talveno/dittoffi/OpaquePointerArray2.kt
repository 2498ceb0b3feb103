/*
 * Wraps a native two-element array of opaque const pointers as a struct view. The companion's
 * builder fills each element, and the array property reads the element storage. The three set
 * overloads all lead to one struct-sized memory copy from a CValue, a pointer or another instance.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.void_const_ptr_2_array_t
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.COpaquePointer
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

@CNaturalStruct(
    "array",
)
@DittoFfiDeclaration(
    prototypeCInteropTypeName = "void_const_ptr_2_array_t",
)
public class OpaquePointerArray2(
    rawPtr: NativePtr
) : CStructVar(rawPtr), CIterable<CPointerVarOf<COpaquePointer>> {
    /**
     * Size and alignment come from the generated C type, so allocations match its native layout.
     */
    public companion object : CStructVar.Type(
        void_const_ptr_2_array_t.size,
        void_const_ptr_2_array_t.align
    ) {
        public fun cValue(init : CIterable.Builder<CPointerVarOf<COpaquePointer>>.() -> Unit):
        CValue<OpaquePointerArray2> {
            return com.talveno.kotlinx.cinterop.cValue<OpaquePointerArray2> {
                // init runs once per element, with that element's index and storage as receiver.
                forEachIndexed { index, element ->
                    CIterable.Builder<CPointerVarOf<COpaquePointer>>(
                        index,
                        element,
                    ).init()
                }
            }
        }
    }

    /**
     * Fixed at two, matching the length of the C array.
     */
    override public val size: Int
        get() = 2

    // Views this struct as the generated C type and exposes its element storage.
    override public val array: CPointer<CPointerVarOf<COpaquePointer>>
        get() = this.reinterpret<void_const_ptr_2_array_t>().idx.unwrap().reinterpret()

    public fun set(value : CValue<OpaquePointerArray2>) : Unit {
        value.useContents {
            // The labeled this targets this receiver, not the temporary struct that useContents
            // exposes.
            this@OpaquePointerArray2.set(this)
        }
    }
    public fun set(value : CPointer<OpaquePointerArray2>) : Unit {
        set(value.pointed)
    }


    public fun set(value : OpaquePointerArray2) {
        // Both structs must hold at least this many valid bytes.
        this.copyMemory(sizeOf<OpaquePointerArray2>().toInt(), value)
    }
}
