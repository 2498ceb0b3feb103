/*
 * Maps a native struct of an id slice, an unsigned 64-bit length and a nullable handle pointer
 * onto raw memory. Size, alignment and every field offset are chosen from the architecture code
 * that BitnessHelper reports. The companion gives size and alignment for allocation, while each
 * accessor recomputes its offset on every call and goes through memberAt. Codes outside 0 to 3
 * raise an error.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * Native struct with the fields `id`, `len` and `handle`; size, alignment and
 * field offsets depend on the architecture reported by [BitnessHelper].
 */
@CNaturalStruct("id", "len", "handle")
class CAttachment(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
            size = when (BitnessHelper.currentArch) {
                /**
                 * On codes 0 and 3 the 8-byte handle at 24 ends at 32, so no tail padding is
                 * added.
                 */
                0.toUByte() -> 32L // arm64-v8a
                /**
                 * Code 1 puts a 4-byte handle at 16, ending at 20, and the 8-byte alignment pads
                 * that to 24.
                 */
                1.toUByte() -> 24L // armeabi-v7a
                3.toUByte() -> 32L // x86_64
                /**
                 * Code 2 keeps the same 20 bytes unpadded because its alignment is 4.
                 */
                2.toUByte() -> 20L // x86
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when (BitnessHelper.currentArch) {
                0.toUByte() -> 8
                1.toUByte() -> 8
                3.toUByte() -> 8
                2.toUByte() -> 4
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
    )

    /**
     * id sits at offset 0 on all four codes, so it needs no table; len starting at 16 or 8 leaves
     * id that many bytes.
     */
    val id: slice_boxed_uint8
        get() {
            return memberAt<slice_boxed_uint8>(0L)
        }
    var len: ULong
        get() {
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 16L
                1.toUByte() -> 8L
                3.toUByte() -> 16L
                2.toUByte() -> 8L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            return memberAt<ULongVarOf<ULong>>(offset).value
        }
        set(value) {
            // This table must match the getter's, or len would be written at one offset and read
            // at another.
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 16L
                1.toUByte() -> 8L
                3.toUByte() -> 16L
                2.toUByte() -> 8L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            memberAt<ULongVarOf<ULong>>(offset).value = value
        }
    var handle: CPointer<AttachmentHandle>?
        get() {
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 24L
                1.toUByte() -> 16L
                3.toUByte() -> 24L
                2.toUByte() -> 16L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            return memberAt<CPointerVarOf<CPointer<AttachmentHandle>>>(offset).value
        }
        set(value) {
            // This table must match the getter's offsets for handle.
            val offset = when (BitnessHelper.currentArch) {
                0.toUByte() -> 24L
                1.toUByte() -> 16L
                3.toUByte() -> 24L
                2.toUByte() -> 16L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            memberAt<CPointerVarOf<CPointer<AttachmentHandle>>>(offset).value = value
        }
}
