/*
 * Maps a native result record, an int status plus a C string pointer, onto raw memory and reads
 * and writes each field at a byte offset. The pointer offset and the record's size and alignment
 * depend on the architecture code from BitnessHelper.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

// Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64.
@CNaturalStruct("status_code", "c_string")
public class BoxedCharPtrResult(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * The status int sits at offset 0 on every architecture.
     */
    public var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0L).value
        set(value) {
            memberAt<IntVarOf<Int>>(0L).value = value
        }

    /**
     * Codes 0 and 3 put the pointer at 8: a 4-byte int, then 4 bytes of padding so the 8-byte
     * pointer is aligned. Codes 1 and 2 put the 4-byte pointer right after the int, at 4. Any
     * other code throws.
     */
    public var c_string: CPointer<ByteVarOf<Byte>>?
        get() = memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
            when (BitnessHelper.currentArch) {
                0.toUByte() -> 8L
                1.toUByte() -> 4L
                3.toUByte() -> 8L
                2.toUByte() -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        ).value
        set(value) {
            // Uses the same offset table as the getter, so the two must change together.
            memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
                when (BitnessHelper.currentArch) {
                    0.toUByte() -> 8L
                    1.toUByte() -> 4L
                    3.toUByte() -> 8L
                    2.toUByte() -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            ).value = value
        }

    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    public companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch) {
            0.toUByte() -> 16L
            1.toUByte() -> 8L
            3.toUByte() -> 16L
            2.toUByte() -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch) {
            0.toUByte() -> 8
            1.toUByte() -> 4
            3.toUByte() -> 8
            2.toUByte() -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )
}
