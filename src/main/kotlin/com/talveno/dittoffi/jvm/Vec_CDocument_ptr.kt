/*
 * Maps a native three-field struct in raw memory to Kotlin properties: a pointer to CDocument
 * pointers, then two size fields. Each accessor reads or writes at a byte offset that pickValue
 * selects for the running CPU architecture.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.ULongVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.size_t_value
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel

/**
 * Native vector of `CDocument` pointers, laid out as `ptr`, `len` and `cap`.
 */
@CNaturalStruct("ptr", "len", "cap")
public class Vec_CDocument_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * Three 8-byte fields give 24 bytes aligned to 8 on 64-bit targets, and three 4-byte fields
     * give 12 bytes aligned to 4 on 32-bit targets.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
    public companion object : Type(
            size = pickValue(24L, 12L, 12L, 24L),
            align = pickValue(8, 4, 4, 8)
    )

    public var ptr: CPointer<CPointerVarOf<CPointer<CDocument>>>?
        get() = memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<CDocument>>>>>(0L).value
        set(`value`) {
            memberAt<CPointerVarOf<CPointer<CPointerVarOf<CPointer<CDocument>>>>>(0L).value = value
        }

    /**
     * Follows the pointer, at offset 8 on 64-bit and 4 on 32-bit.
     */
    public var len: ULong
        get() = memberAt<ULongVarOf<ULong>>(pickValue(8L, 4L, 4L, 8L)).size_t_value
        set(`value`) {
            memberAt<ULongVarOf<ULong>>(pickValue(8L, 4L, 4L, 8L)).size_t_value = value
        }

    /**
     * Third slot, at offset 16 on 64-bit and 8 on 32-bit.
     */
    public var cap: ULong
        get() = memberAt<ULongVarOf<ULong>>(pickValue(16L, 8L, 8L, 16L)).size_t_value
        set(`value`) {
            memberAt<ULongVarOf<ULong>>(pickValue(16L, 8L, 8L, 16L)).size_t_value = value
        }
}

// Selects the value matching the CPU architecture the library runs on.
private fun <T> pickValue(arm64_v8a: T, armeabi_v7a: T, x86: T, x86_64: T): T =
        when (BitnessHelper.currentArch.toInt()) {
            // Any currentArch value outside 0 to 3 throws, so every size and offset lookup fails
            // on an unlisted architecture.
            0 -> { arm64_v8a }
            1 -> { armeabi_v7a }
            3 -> { x86_64 }
            2 -> { x86 }
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
