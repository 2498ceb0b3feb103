/*
 * Views a native result struct holding two pointers: an error pointer at offset 0 and a byte
 * pointer for success right after it. Size, alignment and the second offset are chosen from
 * BitnessHelper.currentArch, using 8-byte pointers on 64-bit codes and 4-byte ones on 32-bit
 * codes. Reads and writes go through memberAt relative to rawPtr.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@CNaturalStruct("error", "success")
public class dittoffi_result_char_ptr(
    rawPtr: NativePtr
) : CStructVar(rawPtr) {

    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 2 = x86, 3 = x86_64
    @Deprecated(
        "Use sizeOf<T>() or alignOf<T>() instead.",
        replaceWith = ReplaceWith(""),
        level = DeprecationLevel.WARNING
    )
    /**
     * Two pointers take 16 bytes with 8-byte alignment on codes 0 and 3, and 8 bytes with 4-byte
     * alignment on codes 1 and 2. Any other code throws through error when the companion is first
     * initialized.
     */
    public companion object : Type(
        size = when (BitnessHelper.currentArch.toUInt()) {
            0u -> 16L
            1u -> 8L
            3u -> 16L
            2u -> 8L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch.toUInt()) {
            0u -> 8
            1u -> 4
            3u -> 8
            2u -> 4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    /**
     * Offset 0 on every architecture, because error is the first field.
     */
    public var error: CPointer<dittoffi_error>?
        get() = memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<dittoffi_error>>>(0L).value = value
        }

    /**
     * The offset is one pointer width, for example 8 on code 0, so success follows error with no
     * padding.
     */
    public var success: CPointer<ByteVarOf<Byte>>?
        get() = memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
            when (BitnessHelper.currentArch.toUInt()) {
                0u -> 8L
                1u -> 4L
                3u -> 8L
                2u -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        ).value
        set(value) {
            // Repeats the getter's offset table, so both must change together.
            memberAt<CPointerVarOf<CPointer<ByteVarOf<Byte>>>>(
                when (BitnessHelper.currentArch.toUInt()) {
                    0u -> 8L
                    1u -> 4L
                    3u -> 8L
                    2u -> 4L
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            ).value = value
        }
}
