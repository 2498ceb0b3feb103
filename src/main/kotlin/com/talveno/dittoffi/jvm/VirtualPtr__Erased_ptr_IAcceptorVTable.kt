/*
 * Same layout as the connection-request handler wrapper, but with an IAcceptorVTable embedded
 * after the leading pointer. The vtable view is positioned one pointer width past rawPtr, so it
 * stays usable only while the memory at rawPtr does.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct(
    "ptr",
    "vtable",
)
class VirtualPtr__Erased_ptr_IAcceptorVTable(rawPtr: NativePtr): CStructVar(rawPtr) {
    /**
     * Size is five pointer-sized words: 40 bytes for arch codes 0 and 3, and 20 for codes 1 and 2.
     * That leaves four words for the vtable after ptr. Alignment equals the pointer width.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : Type(size = when (BitnessHelper.currentArch) {
        0.toUByte() -> 5 * 8
        1.toUByte() -> 5 * 4
        3.toUByte() -> 5 * 8
        2.toUByte() -> 5 * 4
        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
    }, align = when (BitnessHelper.currentArch) {
        0.toUByte() -> 8
        1.toUByte() -> 4
        3.toUByte() -> 8
        2.toUByte() -> 4
        else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
    })

    var ptr: CPointer<Erased>?
        get() {
            val pointed: CPointerVarOf<CPointer<Erased>>? = interpretNullablePointed(this.rawPtr + 0L)
            return pointed!!.let { interpretCPointer(nativeMemUtils.getNativePtr(it)) }
        }
        set(value) {
            // The setter writes value.rawValue, so assigning null stores a null address at offset
            // zero.
            val pointed: CPointerVarOf<CPointer<Erased>>? = interpretNullablePointed(this.rawPtr + 0L)
            return pointed!!.let { nativeMemUtils.putNativePtr(it, value.rawValue) }
        }

    val vtable: IAcceptorVTable
        get() {
            // The offset equals the width of ptr: 8 bytes for codes 0 and 3, and 4 for codes 1 and
            // 2. Any other code throws IllegalStateException.
            val pointed: NativePointed? = interpretNullablePointed<IAcceptorVTable>(this.rawPtr + when (BitnessHelper.currentArch) {
                0.toUByte() -> 8L
                1.toUByte() -> 4L
                3.toUByte() -> 8L
                2.toUByte() -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            })
            return pointed!! as IAcceptorVTable
        }
}
