/*
 * Wraps a native 16-byte unsigned array struct as an iterable Kotlin struct view. Elements are
 * reached by reinterpreting this memory as uint8_16_array_t, every set overload ends in one raw
 * memory copy, and the companion builds new values by filling a zeroed buffer.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.uint8_16_array_t
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.ZeroValue
import com.talveno.kotlinx.cinterop.alignOf
import com.talveno.kotlinx.cinterop.memScoped
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.readValue
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents

import kotlin.UByte

@CNaturalStruct("array")
@DittoFfiDeclaration(prototypeCInteropTypeName = "uint8_16_array_t")
class UByteArray16(rawPtr: NativePtr) : CStructVar(rawPtr), CIterable<UByteVarOf<UByte>> {

    // The 16 bytes live in the `idx` field of the underlying uint8_16_array_t.
    override val array: CPointer<UByteVarOf<UByte>>
        get() = this.reinterpret<uint8_16_array_t>().idx.unwrap().reinterpret()

    override val size: Int
        get() = 16

    /**
     * Copies sizeOf<UByteArray16>() bytes between value and this struct through copyMemory.
     */
    fun set(value: UByteArray16) {
        copyMemory(this, sizeOf<UByteArray16>().toInt(), value)
    }

    /**
     * Borrows a temporary struct from the CValue and hands it to the struct overload above.
     */
    fun set(value: CValue<UByteArray16>) = value.useContents { this@UByteArray16.set(this) }

    fun set(value: CPointer<UByteArray16>) = set(value.pointed)

    /**
     * Size and alignment come from uint8_16_array_t, so allocations match the native layout.
     */
    companion object : Type(uint8_16_array_t.size, uint8_16_array_t.align) {
        inline fun cValue(init: CIterable.Builder<UByteVarOf<UByte>>.() -> Unit): CValue<UByteArray16> {
            // Starts from all-zero bytes, so any element the builder leaves unassigned stays zero.
            val copy = ZeroValue<UByteArray16>(sizeOf<UByteArray16>().toInt(), alignOf<UByteArray16>())
            // The placed copy lives only inside memScoped, so readValue copies it out before the
            // scope frees it.
            return memScoped {
                copy.placeTo(this)
                    .pointed
                    .apply { forEachIndexed { index, value -> CIterable.Builder(index, value).init() } }
                    .readValue()
            }
        }
    }
}
