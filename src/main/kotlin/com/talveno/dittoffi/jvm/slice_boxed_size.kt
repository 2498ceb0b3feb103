/*
 * Maps a native two-field struct, a pointer to unsigned 64-bit values followed by a length, onto
 * memory at a raw address so Kotlin code can read and write both fields in place. The companion
 * gives the struct's size and alignment per architecture code, and the len accessors pick that
 * field's byte offset with the same switch, while ptr always sits at offset zero. An architecture
 * code outside the four handled ones throws from the companion, the getter or the setter.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.size_t_value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.ULong

@CNaturalStruct("ptr", "len")
class slice_boxed_size(rawPtr: NativePtr) : CStructVar(rawPtr) {

    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(""))
    companion object Companion : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            /**
             * On 64-bit targets the size is an 8-byte pointer plus an 8-byte length, giving 16
             * bytes; 32-bit targets use 4 plus 4, giving 8.
             */
            3.toUByte() -> 16L
            2.toUByte() -> 8L
            0.toUByte() -> 16L
            1.toUByte() -> 8L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch) {
            // Alignment follows the pointer width: 8 on 64-bit targets, 4 on 32-bit ones.
            3.toUByte() -> 8
            2.toUByte() -> 4
            0.toUByte() -> 8
            1.toUByte() -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    var ptr: CPointer<ULongVarOf<ULong>>?
        inline get() {
            // The stored address is read as a raw native pointer and then reinterpreted as a typed
            // pointer.
            val offset0 = memberAt<CPointerVarOf<CPointer<ULongVarOf<ULong>>>>(0L)
            return interpretCPointer(nativeMemUtils.getNativePtr(offset0))
        }
        inline set(value) {
            val offset0 = memberAt<CPointerVarOf<CPointer<ULongVarOf<ULong>>>>(0L)
            nativeMemUtils.putNativePtr(offset0, value.rawValue)
        }

    var len: ULong
        inline get() {
            // The length directly follows the pointer, so its offset equals the pointer width: 8
            // on 64-bit targets, 4 on 32-bit ones.
            val offset0 = when (BitnessHelper.currentArch) {
                3.toUByte() -> memberAt<ULongVarOf<ULong>>(8L)
                2.toUByte() -> memberAt<ULongVarOf<ULong>>(4L)
                0.toUByte() -> memberAt<ULongVarOf<ULong>>(8L)
                1.toUByte() -> memberAt<ULongVarOf<ULong>>(4L)
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            return offset0.size_t_value
        }
        inline set(value) {
            // This offset switch repeats the getter's, and both must stay in step with the
            // companion's size table.
            val offset0 = when (BitnessHelper.currentArch) {
                3.toUByte() -> memberAt<ULongVarOf<ULong>>(8L)
                2.toUByte() -> memberAt<ULongVarOf<ULong>>(4L)
                0.toUByte() -> memberAt<ULongVarOf<ULong>>(8L)
                1.toUByte() -> memberAt<ULongVarOf<ULong>>(4L)
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            offset0.size_t_value = value
        }
}
