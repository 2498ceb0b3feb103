/*
 * Wraps a native struct holding an id byte array, a length and an attachment handle pointer. Each
 * property reinterprets the same memory as the JVM-side struct class and reads or writes through
 * it, so both views share one storage. The companion takes its size and alignment from that JVM
 * layout and builds filled values.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CAttachment as CAttachmentJVM
import com.talveno.kotlinx.cinterop.CNaturalStruct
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

/**
 * Struct view whose fields are read and written through the JVM-side layout of the same struct.
 */
@CNaturalStruct("id", "len", "handle")
@DittoFfiDeclaration
class CAttachment : CStructVar {
    constructor(rawPtr: NativePtr) : super(rawPtr)
    val id: DynamicArray<UByteVarOf<UByte>>
        get() = reinterpret<CAttachmentJVM>().id.reinterpret<DynamicArray<UByteVarOf<UByte>>>()
    var len: ULong
        get() = reinterpret<CAttachmentJVM>().len
        set(`value`) {
            reinterpret<CAttachmentJVM>().len = value
        }
    var handle: CPointer<AttachmentHandle>
        get() = reinterpret<CAttachmentJVM>().handle.unwrap().reinterpret()
        set(`value`) {
            reinterpret<CAttachmentJVM>().handle = value.reinterpret()
        }
    /**
     * The copy covers the whole struct size that sizeOf reports, so all three fields are copied
     * together.
     */
    fun set(`value`: CAttachment) = copyMemory(this, sizeOf<CAttachment>().toInt(), value)
    /**
     * The contents stay usable only inside useContents, so the copy has to happen within that
     * block.
     */
    fun set(`value`: CValue<CAttachment>) = value.useContents { this@CAttachment.set(this) }
    fun set(`value`: CPointer<CAttachment>) = set(value.pointed)
    companion object : CStructVar.Type(CAttachmentJVM.size, CAttachmentJVM.align) {
        fun cValue(id: CValue<DynamicArray<UByteVarOf<UByte>>>, len: ULong, handle: CPointer<AttachmentHandle>): CValue<CAttachment> =
            cValue<CAttachment> {
                // The id is copied in through its own set, because the id property itself is
                // read-only.
                this.id.set(id)
                this.len = len
                this.handle = handle
            }
    }
}
