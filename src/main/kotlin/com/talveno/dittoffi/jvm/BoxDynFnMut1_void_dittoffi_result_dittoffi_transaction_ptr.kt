/*
 * Maps a Kotlin accessor object onto a native struct of three pointer-sized slots: an environment
 * pointer, a function pointer taking that environment and a
 * dittoffi_result_dittoffi_transaction_ptr value, and a function pointer taking only the
 * environment. Each accessor works out its slot's byte offset from the current architecture code,
 * then reads or writes a raw native pointer there.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.nativeNullPtr
import com.talveno.kotlinx.cinterop.rawValue

import kotlin.DeprecationLevel
import kotlin.Unit

/**
 * The three names list the fields in memory order, so they must stay in step with the offsets used
 * below.
 */
@CNaturalStruct("env_ptr", "call", "free")
public class BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_ptr(rawPtr: Long) : CStructVar(rawPtr) {
    @Deprecated(message = "Use sizeOf<T>() or alignOf<T>() instead.", level = DeprecationLevel.WARNING)
    public companion object : CStructVar.Type(
            size = when (BitnessHelper.currentArch.toInt()) {
                0 -> 24L
                1 -> 12L
                3 -> 24L
                2 -> 12L
                else -> throw IllegalStateException("""Unsupported architecture ${BitnessHelper.currentArch}!""")
            },
            align = when (BitnessHelper.currentArch.toInt()) {
                0 -> 8
                1 -> 4
                3 -> 8
                2 -> 4
                else -> throw IllegalStateException("""Unsupported architecture ${BitnessHelper.currentArch}!""")
            }
    )

    // Picks the field offset matching the ABI the process runs on.
    private inline fun archOffset(arm64: Long, armeabi: Long, x86: Long, x86_64: Long): Long {
        // The arguments are in the order arm64, armeabi, x86, x86_64, but code 3 selects x86_64
        // and code 2 selects x86, so callers must pass them in that argument order.
        return when (BitnessHelper.currentArch.toInt()) {
            0 -> arm64
            1 -> armeabi
            3 -> x86_64
            2 -> x86
            else -> throw IllegalStateException("""Unsupported architecture ${BitnessHelper.currentArch}!""")
        }
    }

    /**
     * Adds a byte offset to the struct's base address and views that address as a pointer-sized
     * slot.
     */
    private inline fun pointedAt(offset: Long): CPointerVarOf<*>? {
        val ptr = this.rawPtr + offset
        // Returns null only when base plus offset is exactly the null address, so the !! in the
        // accessors then throws NullPointerException.
        if (ptr == nativeNullPtr) return null
        return interpretNullablePointed<CPointerVarOf<*>>(ptr)
    }

    public var env_ptr: CPointer<out CPointed>?
        get() {
            // env_ptr is the first slot, so its offset is 0 on every architecture.
            val location = pointedAt(0)!!
            return interpretCPointer(nativeMemUtils.getNativePtr(location))
        }
        set(value) {
            val location = pointedAt(0)!!
            nativeMemUtils.putNativePtr(location, value.rawValue)
        }

    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_ptr>) -> Unit>>?
        get() {
            // call is the second slot: offset 8 on arm64 and x86_64, and 4 on armeabi and x86.
            val offset = archOffset(8L, 4L, 4L, 8L)
            val location = pointedAt(offset)!!
            return interpretCPointer(nativeMemUtils.getNativePtr(location))
        }
        set(value) {
            val offset = archOffset(8L, 4L, 4L, 8L)
            val location = pointedAt(offset)!!
            nativeMemUtils.putNativePtr(location, value.rawValue)
        }

    public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() {
            // free is the third slot: offset 16 on the 64-bit codes, and 8 on the 32-bit ones.
            val offset = archOffset(16L, 8L, 8L, 16L)
            val location = pointedAt(offset)!!
            return interpretCPointer(nativeMemUtils.getNativePtr(location))
        }
        set(value) {
            val offset = archOffset(16L, 8L, 8L, 16L)
            val location = pointedAt(offset)!!
            nativeMemUtils.putNativePtr(location, value.rawValue)
        }
}
