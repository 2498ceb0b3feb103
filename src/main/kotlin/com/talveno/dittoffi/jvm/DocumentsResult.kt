/*
 * Reads a native result struct at rawPtr: a 32-bit status code at offset 0, then a document
 * vector. Struct size, alignment and the vector's offset are picked per BitnessHelper.currentArch,
 * and an unknown code makes error() throw.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "documents")
class DocumentsResult(rawPtr: Long) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 3 = x86_64, 2 = x86
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch) {
            /**
             * 64-bit targets use 0x20 = 32 bytes, so the vector at offset 8 spans 24 bytes (three
             * 8-byte words). 32-bit targets use 16 - 4 = 12 bytes (three 4-byte words).
             */
            0.toUByte() -> 0x20L
            1.toUByte() -> 0x10L
            3.toUByte() -> 0x20L
            2.toUByte() -> 0x10L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        when (BitnessHelper.currentArch) {
            0.toUByte() -> 0x8
            1.toUByte() -> 0x4
            3.toUByte() -> 0x8
            2.toUByte() -> 0x4
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }
    )

    var status_code: Int
        get() = (memberAt<IntVarOf<Int>>(0L)).value
        set(value) {
            (memberAt<IntVarOf<Int>>(0L)).value = value
        }
    val documents: Vec_CDocument_ptr
        get() = memberAt(
            when (BitnessHelper.currentArch) {
                // This offset equals the alignment above. On 64-bit targets the 4-byte status code
                // is padded to 8 bytes, while on 32-bit ones the vector follows it directly at 4.
                0.toUByte() -> 0x8L
                1.toUByte() -> 0x4L
                3.toUByte() -> 0x8L
                2.toUByte() -> 0x4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
        )
}
