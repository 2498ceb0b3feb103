/*
 * Maps a native struct of three pointers onto a Kotlin view at address rawPtr, reading and writing
 * each slot directly in native memory. The companion sets size and alignment from the running
 * architecture code. Each field accessor works out its byte offset from the same code on every
 * access, so the layout always follows pointer width. The slots sit back to back: env_ptr at 0,
 * call at one pointer width, free at two. Nothing is cached, so every get or set touches the
 * memory at rawPtr, which must stay valid while the view is in use.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePointed
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils
import com.talveno.kotlinx.cinterop.rawValue

@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_Inbound(rawPtr: Long) : CStructVar(rawPtr) {
    // Architecture codes: 0 = arm64-v8a, 1 = armeabi-v7a, 3 = x86_64, 2 = x86
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.")
    companion object : CStructVar.Type(
        when (BitnessHelper.currentArch.toInt()) {
            /**
             * The size is three pointer slots: 3 × 8 = 24 bytes on the 64-bit codes 0 and 3, and 3
             * × 4 = 12 bytes on the 32-bit codes 1 and 2.
             */
            0 -> 24L
            1 -> 12L
            3 -> 24L
            2 -> 12L
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        },
        when (BitnessHelper.currentArch.toInt()) {
            // The alignment equals one pointer width, since every member is a pointer.
            0 -> 8
            1 -> 4
            3 -> 8
            2 -> 4
            else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
        })

    /**
     * env_ptr is the first slot, so its offset is zero on every architecture.
     */
    var env_ptr: CPointer<out CPointed>?
        inline get() {
            var offset: Long = 0L
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<out CPointed>>>(ptr)
            // Reads the raw address stored in the slot and wraps it again as a typed pointer; the
            // !! throws NullPointerException if no view is produced for the address.
            val nativePointer = nativeMemUtils.getNativePtr(pointed!!)
            return interpretCPointer<CPointed>(nativePointer)
        }

        inline set(value) {
            var offset: Long = 0L
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<out CPointed>>>(ptr)

            // Stores the raw address of the pointer into the slot, overwriting whatever was there.
            nativeMemUtils.putNativePtr(pointed!!, value.rawValue)
        }


    /**
     * A function pointer whose first parameter has the same type as env_ptr, followed by an
     * Inbound struct passed by value.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>?
        inline get() {
            var offset: Long =
                when (BitnessHelper.currentArch.toInt()) {
                    // The offset is one pointer width past the start: 8 bytes on 64-bit and 4
                    // bytes on 32-bit.
                    0 -> 8L
                    1 -> 4L
                    3 -> 8L
                    2 -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>>>(ptr)
            val nativePointer = nativeMemUtils.getNativePtr(pointed!!)
            return interpretCPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>(nativePointer)
        }

        /**
         * The setter must use the same offsets as the getter, or a write lands in a neighbouring
         * slot.
         */
        inline set(value) {
            var offset: Long =
                when (BitnessHelper.currentArch.toInt()) {
                    0 -> 8L
                    1 -> 4L
                    3 -> 8L
                    2 -> 4L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<Inbound>) -> Unit>>>>(ptr)

            nativeMemUtils.putNativePtr(pointed!!, value.rawValue)
        }


    /**
     * A function pointer that takes only an untyped pointer of the same type as env_ptr.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        inline get() {
            var offset: Long =
                when (BitnessHelper.currentArch.toInt()) {
                    // The offset is two pointer widths in: 2 × 8 = 16 on 64-bit and 2 × 4 = 8 on
                    // 32-bit, so the slot ends exactly at the declared size of 24 or 12.
                    0 -> 16L
                    1 -> 8L
                    3 -> 16L
                    2 -> 8L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(ptr)
            val nativePointer = nativeMemUtils.getNativePtr(pointed!!)
            return interpretCPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>(nativePointer)
        }

        /**
         * An unsupported architecture code throws IllegalStateException before any memory is
         * touched.
         */
        inline set(value) {
            var offset: Long =
                when (BitnessHelper.currentArch.toInt()) {
                    0 -> 16L
                    1 -> 8L
                    3 -> 16L
                    2 -> 8L
                    else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            var ptr: Long = rawPtr + offset
            var pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(ptr)

            nativeMemUtils.putNativePtr(pointed!!, value.rawValue)
        }

}
