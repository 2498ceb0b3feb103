/*
 * Maps a native struct of three pointer-sized fields, env_ptr, call and free, onto raw memory at
 * rawPtr. Each field is read and written in place through nativeMemUtils, and no Kotlin copy is
 * kept. The companion gives the struct size and alignment for the runtime arch code, and each
 * accessor works out its field offset from that same code, so all of these must agree with the
 * native layout. Offsets are 0, one pointer width and two pointer widths. For an arch code outside
 * the four handled ones, the size, the alignment and every offset except env_ptr's throw
 * IllegalStateException.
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
import com.talveno.kotlinx.cinterop.getRawValue
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretNullablePointed
import com.talveno.kotlinx.cinterop.nativeMemUtils

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * The three names listed here match the fields below in offset order.
 */
@CNaturalStruct("env_ptr","call","free")
public class BoxDynFnMut1_void_dittoffi_result_uint64(rawPtr: Long) : CStructVar(rawPtr) {

    // Layout depends on the ABI; arch codes: 0 arm64-v8a, 1 armeabi-v7a, 2 x86, 3 x86_64.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
    public companion object : CStructVar.Type(
            size = when (BitnessHelper.currentArch) {
                /**
                 * Size is three pointers: 3 × 8 = 24 bytes for codes 0 and 3, and 3 × 4 = 12 for
                 * codes 1 and 2, worked out once when the companion object is initialized.
                 */
                0.toUByte() -> 24L
                1.toUByte() -> 12L
                3.toUByte() -> 24L
                2.toUByte() -> 12L
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            },
            align = when (BitnessHelper.currentArch) {
                // Alignment equals the pointer width because every field is a pointer.
                0.toUByte() -> 8
                1.toUByte() -> 4
                3.toUByte() -> 8
                2.toUByte() -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }
    )
    public var env_ptr: CPointer<out CPointed>?
        get() {
            // env_ptr sits at offset 0 on every arch, so this accessor makes no arch check.
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (0.toLong())
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<out CPointed>>>(ptr)
            // Reads the stored address afresh on each access; the !! throws NullPointerException
            // if the location could not be interpreted.
            return (pointed!!).let { interpretCPointer<CPointed>(nativeMemUtils.getNativePtr(it)) }
        }
        set(`value`) {
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (0.toLong())
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<out CPointed>>>(ptr)
            (pointed!!).let { nativeMemUtils.putNativePtr(it, `value`.getRawValue()) }
        }
    /**
     * call holds a function pointer whose C signature takes a nullable untyped pointer and a
     * dittoffi_result_uint64 by value, and returns nothing.
     */
    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_uint64>) -> Unit>>?
        get() {
            // Offset is one pointer width, so with rawPtr at 0x1000 call is at 0x1004 on code 1
            // and at 0x1008 on code 3.
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (when (BitnessHelper.currentArch) {
                0.toUByte() -> 8
                1.toUByte() -> 4
                3.toUByte() -> 8
                2.toUByte() -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).toLong()
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_uint64>) -> Unit>>>>(ptr)
            return (pointed!!).let { interpretCPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_uint64>) -> Unit>>(nativeMemUtils.getNativePtr(it)) }
        }
        set(`value`) {
            // This offset table must stay identical to the getter's, or reads and writes would hit
            // different bytes.
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (when (BitnessHelper.currentArch) {
                0.toUByte() -> 8
                1.toUByte() -> 4
                3.toUByte() -> 8
                2.toUByte() -> 4
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).toLong()
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_uint64>) -> Unit>>>>(ptr)
            (pointed!!).let { nativeMemUtils.putNativePtr(it, `value`.getRawValue()) }
        }
    /**
     * free holds a function pointer taking one nullable untyped pointer and returning nothing.
     */
    public var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() {
            // Offset is two pointer widths, 16 on codes 0 and 3 and 8 on codes 1 and 2, so free
            // ends exactly at the struct size of 24 or 12.
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (when (BitnessHelper.currentArch) {
                0.toUByte() -> 16
                1.toUByte() -> 8
                3.toUByte() -> 16
                2.toUByte() -> 8
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).toLong()
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(ptr)
            return (pointed!!).let { interpretCPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>(nativeMemUtils.getNativePtr(it)) }
        }
        set(`value`) {
            // Writes the raw address of value into the struct in place, so native code reading the
            // same memory sees the change at once.
            val ptr = (this@BoxDynFnMut1_void_dittoffi_result_uint64.rawPtr) + (when (BitnessHelper.currentArch) {
                0.toUByte() -> 16
                1.toUByte() -> 8
                3.toUByte() -> 16
                2.toUByte() -> 8
                else -> throw IllegalStateException("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).toLong()
            val pointed: NativePointed? = interpretNullablePointed<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(ptr)
            (pointed!!).let { nativeMemUtils.putNativePtr(it, `value`.getRawValue()) }
        }
}
