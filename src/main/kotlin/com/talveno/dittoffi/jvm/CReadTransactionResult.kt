/*
 * Maps a native struct holding an int status code and a nullable read-transaction pointer onto
 * Kotlin properties that read and write memory at rawPtr. The companion gives the struct size and
 * alignment for each architecture code from BitnessHelper.currentArch. Each txn accessor computes
 * its field offset from that same code. An architecture code outside 0 to 3 throws
 * IllegalStateException, whether when the companion is initialised or when txn is accessed.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.IntVarOf
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("status_code", "txn")
public class CReadTransactionResult(rawPtr: NativePtr) : CStructVar(rawPtr) {
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    public companion object : CStructVar.Type(
        size = when (BitnessHelper.currentArch.toInt()) {
            0 /* arm64-v8a */ -> 16L
            1 /* armeabi-v7a */ -> 8L
            3 /* x86_64 */ -> 16L
            2 /* x86 */ -> 8L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        align = when (BitnessHelper.currentArch.toInt()) {
            0 /* arm64-v8a */ -> 8
            1 /* armeabi-v7a */ -> 4
            3 /* x86_64 */ -> 8
            2 /* x86 */ -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
    )

    public var status_code: Int
        get() {
            val offset = 0L
            val ptr = rawPtr + offset
            // status_code sits at offset 0 on every architecture, so it reads straight from the
            // struct start; the !! throws if the struct address itself is null.
            val pointed = interpretNullablePointed<IntVarOf<Int>>(ptr)
            return pointed!!.value
        }
        set(value) {
            val offset = 0L
            val ptr = rawPtr + offset
            val pointed = interpretNullablePointed<IntVarOf<Int>>(ptr)
            pointed!!.value = value
        }

    // The pointer field follows the int status code, padded to pointer alignment.
    public var txn: CPointer<CReadTransaction>?
        get() {
            val offset = when (BitnessHelper.currentArch.toInt()) {
                0 /* arm64-v8a */ -> 8L
                1 /* armeabi-v7a */ -> 4L
                3 /* x86_64 */ -> 8L
                2 /* x86 */ -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val ptr = rawPtr + offset
            // The stored pointer may be null, and the getter returns null in that case; the offset
            // equals the pointer size, for example 8 on x86_64 and 4 on x86.
            val pointed = interpretNullablePointed<CPointerVarOf<CPointer<CReadTransaction>>>(ptr)
            return pointed!!.value
        }
        set(value) {
            val offset = when (BitnessHelper.currentArch.toInt()) {
                0 /* arm64-v8a */ -> 8L
                1 /* armeabi-v7a */ -> 4L
                3 /* x86_64 */ -> 8L
                2 /* x86 */ -> 4L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
            val ptr = rawPtr + offset
            val pointed = interpretNullablePointed<CPointerVarOf<CPointer<CReadTransaction>>>(ptr)
            pointed!!.value = value
        }
}
