/*
 * Wraps a native struct laid out as uint8_8_array_t and exposes its bytes as a fixed eight-element
 * iterable. The companion takes size and alignment from that type and builds values by
 * zero-filling scratch memory, letting a callback write each element, then reading the struct
 * back. The set overloads copy a whole struct into this one from a struct, a value or a pointer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.uint8_8_array_t
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf

@CNaturalStruct("array")
@DittoFfiDeclaration(prototypeCInteropTypeName = "uint8_8_array_t")
class UByteArray8(rawPtr: NativePtr) : CStructVar(rawPtr), CIterable<UByteVarOf<UByte>> {
    companion object : CStructVar.Type(uint8_8_array_t.size, uint8_8_array_t.align) {
        // Builds a zeroed struct and lets init fill each element in turn.
        fun cValue(init: (CIterable.Builder<UByteVarOf<UByte>>) -> Unit): CValue<UByteArray8> {
            val size = sizeOf<UByteArray8>().toInt()
            val align = alignOf<UByteArray8>()

            return ZeroValue<UByteArray8>(size, align).run {
                memScoped {
                    // Copies the zeroed value into scope memory so the callback's writes land in
                    // real storage.
                    val ptr = this@run.placeTo(memScope).pointed

                    val elements = UByteVarOfIterator(ptr)
                        .asSequence()
                        .toList()

                    elements.forEachIndexed { idx, it ->
                        init(CIterable.Builder(idx, it))
                    }

                    // Reads the filled struct out as a value before memScoped frees the scratch
                    // memory.
                    ptr.readValue()
                }
            }
        }
    }

    /**
     * Takes the struct's idx field and reinterprets it as a byte pointer; the !! throws if nothing
     * is found at rawPtr.
     */
    override val array: CPointer<UByteVarOf<UByte>>
        get() = interpretNullablePointed<uint8_8_array_t>(this.rawPtr)!!.idx.unwrap()
            .reinterpret()

    override val size: Int
        get() = 8

    fun set(value: UByteArray8) {
        val structSize = sizeOf<UByteArray8>().toInt()
        copyMemory(this, structSize, value)
    }

    fun set(value: CValue<UByteArray8>) {
        memScoped {

            // The temporary copy lives only inside memScoped, so the copy into this struct must
            // finish there.
            val ptr = value.placeTo(memScope).pointed
            this@UByteArray8.set(ptr)
        }
    }

    fun set(value: CPointer<UByteArray8>) {
        return set(value.pointed)
    }
}
