/*
 * Views a native struct of 15 bytes as an iterable byte array, and lets its contents be
 * overwritten from another struct, a value copy or a pointer. The value and pointer setters both
 * pass through to the struct setter, which copies the struct's full byte size into this one. The
 * companion supplies the struct's size and alignment and builds zeroed values, whose elements are
 * filled by a caller-supplied block called once per index.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.uint8_15_array_t
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.copy
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import kotlin.UByte

@CNaturalStruct("array")
@DittoFfiDeclaration(prototypeCInteropTypeName = "uint8_15_array_t")
public class UByteArray15(rawPtr: NativePtr) : CStructVar(rawPtr), CIterable<UByteVarOf<UByte>> {
    /**
     * Reinterprets this memory as the generated struct, unwraps its idx field and reinterprets the
     * result as a byte pointer.
     */
    public override val array: CPointer<UByteVarOf<UByte>>
        get() = reinterpret<uint8_15_array_t>().idx.unwrap().reinterpret()

    /**
     * The size is fixed at 15, matching the struct's element count, whatever the memory holds.
     */
    public override val size: Int
        get() = 15

    public fun set(value: UByteArray15) {
        val structSize = sizeOf<UByteArray15>().toInt()
        copyMemory(this, structSize, value)
    }

    public fun set(value: CValue<UByteArray15>) {
        // Inside useContents `this` is the temporary copy, so keep a handle on the target struct.
        val self = this
        value.useContents { self.set(this) }
    }

    public fun set(value: CPointer<UByteArray15>) {
        set(value.pointed)
    }

    public companion object : CStructVar.Type(uint8_15_array_t.size, uint8_15_array_t.align) {
        public fun cValue(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): CValue<UByteArray15> =
            ZeroValue<UByteArray15>(sizeOf<UByteArray15>().toInt(), alignOf<UByteArray15>()).copy {
                // The element list is built from the zeroed copy first, and then init runs once
                // for each element with its index, 0 through 14.
                UByteArray15ElementIterator(this).asSequence().toList().forEachIndexed { index, element ->
                    init(CIterable.Builder(index, element))
                }
            }
    }
}
