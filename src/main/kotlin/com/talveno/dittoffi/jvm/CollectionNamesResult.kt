/*
 * Gives an in-place view of a native struct through the pointer it wraps. The struct holds an Int
 * status code at offset 0 and a names member. The names offset, the struct size and the struct
 * alignment are each picked from BitnessHelper.currentArch. Any arch value other than 0 to 3
 * throws IllegalStateException.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "names")
class CollectionNamesResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
        /**
         * Needs no per-arch choice, because the status code is always at the start of the struct.
         */
        var status_code: Int
        get() = memberAt<IntVarOf<Int>>(0L).value
        set(value) { this.memberAt<IntVarOf<Int>>(0L).value = value }

        val names: Vec_char_ptr
        get() = memberAt(when (BitnessHelper.currentArch.toInt()) {
            0 /* arm64-v8a */ -> 8L
            1 /* armeabi-v7a */ -> 4L
            3 /* x86_64 */ -> 8L
            2 /* x86 */ -> 4L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        })

        @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
        companion object : CStructVar.Type(
            size = when (BitnessHelper.currentArch.toInt()) {
                0 /* arm64-v8a */ -> 32L
                1 /* armeabi-v7a */ -> 16L
                3 /* x86_64 */ -> 32L
                2 /* x86 */ -> 16L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when (BitnessHelper.currentArch.toInt()) {
                0 /* arm64-v8a */ -> 8
                1 /* armeabi-v7a */ -> 4
                3 /* x86_64 */ -> 8
                2 /* x86 */ -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            })
    }
