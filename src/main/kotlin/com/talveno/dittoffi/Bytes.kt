/*
 * Bytes is a five-field native struct view. Each of its properties reinterprets its own address as
 * the JVM-side Bytes and reads or writes the matching field there. The companion builds a CValue
 * by assigning all five fields in turn. The three set overloads replace the whole struct, and the
 * CValue and pointer forms both end in the Bytes form, which calls copyMemory.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.cValue
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.useContents
import com.talveno.dittoffi.jvm.Bytes as jvmBytes

@DittoFfiDeclaration
@CNaturalStruct("start", "len", "owner", "capacity", "vtable")
class Bytes(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * Size and alignment come from the JVM-side Bytes, so both views span the same memory layout.
     */
    companion object : CStructVar.Type(com.talveno.dittoffi.jvm.Bytes.size, com.talveno.dittoffi.jvm.Bytes.align) {
        fun cValue(
            start: CPointer<UByteVarOf<UByte>>?,
            len: ULong,
            owner: CPointer<out CPointed>?,
            capacity: ULong,
            vtable: CPointer<UByteVarOf<UByte>>
        ): CValue<Bytes> {
            return cValue<Bytes> {
                this.start = start
                this.len = len
                this.owner = owner
                this.capacity = capacity
                this.vtable = vtable
            }
        }
    }

    // Fields are read and written through the JVM-side struct at the same address.
    var start: CPointer<UByteVarOf<UByte>>?
        get() = reinterpret<jvmBytes>().start?.reinterpret()
        set(value) {
            reinterpret<jvmBytes>().start = value?.reinterpret()
        }
    var len: ULong
        get() = reinterpret<jvmBytes>().len
        set(value) {
            reinterpret<jvmBytes>().len = value
        }
    var owner: CPointer<out CPointed>?
        get() = reinterpret<jvmBytes>().owner
        set(value) {
            reinterpret<jvmBytes>().owner = value
        }
    var capacity: ULong
        get() = reinterpret<jvmBytes>().capacity
        set(value) {
            reinterpret<jvmBytes>().capacity = value
        }
    var vtable: CPointer<UByteVarOf<UByte>>
        get() = reinterpret<jvmBytes>().vtable.unwrap().reinterpret()
        set(value) {
            reinterpret<jvmBytes>().vtable = value.reinterpret()
        }

    fun set(value: Bytes) {
        // The size is the whole struct, so one copy covers all five fields instead of copying them
        // one by one.
        val size = sizeOf<Bytes>().toInt()
        copyMemory(this, size, value)
    }

    fun set(value: CValue<Bytes>) {
        value.useContents {
            // Inside useContents, this is the temporary struct, so the outer receiver must be
            // named explicitly.
            this@Bytes.set(this)
        }
    }

    /**
     * Dereferences the pointer with pointed and hands the struct to the Bytes overload.
     */
    fun set(value: CPointer<Bytes>) {
        set(value.pointed)
    }
}
