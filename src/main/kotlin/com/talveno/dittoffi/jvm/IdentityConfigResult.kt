/*
 * Maps a native result struct onto raw memory so Kotlin can read and write an int status code and
 * a pointer to a CIdentityConfig. The companion fixes the struct's size and alignment once, when
 * it is initialised, while fieldOffset picks an offset on every access. Both choose by
 * BitnessHelper.currentArch, and any code other than 0 to 3 throws through error().
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.rawValue
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "identity_config")
public class IdentityConfigResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Struct size and alignment depend on the running CPU architecture.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
            size = when(BitnessHelper.currentArch.toInt()) {
                /**
                 * Codes 0 and 3 give 16 bytes (the int at 0, padding, then the pointer at 8), and
                 * codes 1 and 2 give 8 bytes with the pointer at 4.
                 */
                0 -> 16
                1 -> 8
                3 -> 16
                2 -> 8
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when(BitnessHelper.currentArch.toInt()) {
                0 -> 8
                1 -> 4
                3 -> 8
                2 -> 4
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
    )

    // Picks the field offset for the running CPU architecture.
    private fun fieldOffset(arm64: Long, armeabi: Long, x86: Long, x86_64: Long): Long = when(BitnessHelper.currentArch.toInt()) {
        0 -> arm64
        1 -> armeabi
        3 -> x86_64
        2 -> x86
        else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
    }

    /**
     * This field sits at offset 0 on every architecture, so it needs no fieldOffset lookup.
     */
    public var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0).value
        set(value) {
            memberAt<IntVarOf<Int>>(0).value = value
        }

    public var identity_config: CPointer<CIdentityConfig>?
        get() {
            // The arguments follow the parameter order arm64, armeabi, x86, x86_64, not the code
            // order, so code 2 selects x86 and gets offset 4.
            val offset = fieldOffset(8, 4, 4, 8)
            val pointed = memberAt<CPointerVarOf<CPointer<CIdentityConfig>>>(offset)
            // Reads the address stored in the field and wraps it as a typed pointer, so a null
            // address comes back as null.
            return interpretCPointer(nativeMemUtils.getNativePtr(pointed))
        }
        set(value) {
            val offset = fieldOffset(8, 4, 4, 8)
            // A null value is stored as nativeNullPtr, so the native side reads a null pointer and
            // not stale data.
            nativeMemUtils.putNativePtr(memberAt<CPointerVarOf<CPointer<CIdentityConfig>>>(offset), if (value == null) nativeNullPtr else value.rawValue)
        }
}
