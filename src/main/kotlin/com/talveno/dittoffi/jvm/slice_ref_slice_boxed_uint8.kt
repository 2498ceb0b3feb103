/*
 * Maps a native two-field struct, a pointer followed by a length, onto Kotlin properties that read
 * and write memory directly at fixed offsets from rawPtr. Struct size, alignment and the length
 * offset are all chosen from BitnessHelper.currentArch, so 64-bit codes use 8-byte fields and
 * 32-bit codes use 4-byte fields. Any other code throws when the layout is computed.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value

// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("ptr", "len")
public class slice_ref_slice_boxed_uint8(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch.toInt()) {
            3 -> 16L
            0 -> 16L
            2 -> 8L
            1 -> 8L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch.toInt()) {
            3 -> 8
            0 -> 8
            2 -> 4
            1 -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    public var ptr: com.talveno.kotlinx.cinterop.CPointer<com.talveno.dittoffi.jvm.slice_boxed_uint8>?
        get() {
            // ptr is the first field, so its offset is zero on every architecture and needs no
            // table.
            val offs = 0L
            val addr = this.rawPtr + offs
            val result = interpretPointed<CPointerVarOf<CPointer<slice_boxed_uint8>>>(addr)
            return result.value
        }
        set(value) {
            val offs = 0L
            val addr = this.rawPtr + offs
            val result = interpretPointed<CPointerVarOf<CPointer<slice_boxed_uint8>>>(addr)
            result.value = value
        }

    public var len: ULong
        get() {
            // len follows the pointer directly, so its offset equals the pointer width.
            val offs = when (BitnessHelper.currentArch.toInt()) {
                3 -> 8L
                0 -> 8L
                2 -> 4L
                1 -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val addr = this.rawPtr + offs
            val result = interpretPointed<ULongVarOf<ULong>>(addr)
            return result.size_t_value
        }
        set(value) {
            // This table must match the getter's, or reads and writes would touch different bytes.
            val offs = when (BitnessHelper.currentArch.toInt()) {
                3 -> 8L
                0 -> 8L
                2 -> 4L
                1 -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val addr = this.rawPtr + offs
            val result = interpretPointed<ULongVarOf<ULong>>(addr)
            result.size_t_value = value
        }

}
