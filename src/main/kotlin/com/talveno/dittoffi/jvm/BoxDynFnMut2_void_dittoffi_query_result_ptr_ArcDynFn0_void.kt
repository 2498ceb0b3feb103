/*
 * Views a native three-slot C struct through the cinterop CStructVar API: an opaque environment
 * pointer, a `call` function pointer and a `free` function pointer, laid out as consecutive
 * pointer-sized slots. Each accessor reads or writes its slot at an offset chosen from
 * `BitnessHelper.currentArch`, so the struct's size and offsets follow the running ABI's pointer
 * width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.Unit

/**
 * Field names are listed in memory order, which matches the offsets used below: slot 0, slot 1,
 * slot 2.
 */
@CNaturalStruct(fieldNames = [
    "env_ptr",
    "call",
    "free"
])
public class BoxDynFnMut2_void_dittoffi_query_result_ptr_ArcDynFn0_void(rawPtr: NativePtr) : CStructVar(rawPtr) {
    // Sizes, alignments and field offsets differ between the 64-bit (0 = arm64-v8a, 3 = x86_64)
    // and 32-bit (1 = armeabi-v7a, 2 = x86) ABIs.
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.",
            replaceWith = ReplaceWith(""))
    /**
     * Size is three pointer slots (3 × 8 = 24 or 3 × 4 = 12), and alignment equals the pointer
     * width.
     */
    companion object : CStructVar.Type(
            run {
                /**
                 * Any architecture code not handled here makes `error` throw
                 * IllegalStateException.
                 */
                when (BitnessHelper.currentArch) {
                    0.toUByte(), 3.toUByte() -> 24L
                    1.toUByte(), 2.toUByte() -> 12L
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            },
            run {
                when (BitnessHelper.currentArch) {
                    0.toUByte(), 3.toUByte() -> 8
                    1.toUByte(), 2.toUByte() -> 4
                    else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
                }
            }
    )
    /**
     * The environment pointer sits at offset 0 on every ABI, so no architecture branch is needed.
     */
    public var env_ptr: CPointer<out CPointed>?
        get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0L).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<out CPointed>>>(0L).value = value
        }
    /**
     * Reading this property only returns the function pointer and never invokes it;
     * `ArcDynFn0_void` is passed to it by value as a CValue.
     */
    public var call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>?,
            CValue<ArcDynFn0_void>) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>?,
                CValue<ArcDynFn0_void>) -> Unit>>>>(when (BitnessHelper.currentArch) {
            0.toUByte(), 3.toUByte() -> 8L
            1.toUByte(), 2.toUByte() -> 4L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_query_result>?,
                    CValue<ArcDynFn0_void>) -> Unit>>>>(when (BitnessHelper.currentArch) {
                0.toUByte(), 3.toUByte() -> 8L
                1.toUByte(), 2.toUByte() -> 4L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }
    /**
     * The third slot sits at twice the pointer width, 16 or 8, and its function takes only the
     * environment pointer.
     */
    public var free: CPointer<CFunction<(CPointer<out CPointed>?) ->
            Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) ->
                Unit>>>>(when (BitnessHelper.currentArch) {
            0.toUByte(), 3.toUByte() -> 16L
            1.toUByte(), 2.toUByte() -> 8L
            else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
        }).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) ->
                    Unit>>>>(when (BitnessHelper.currentArch) {
                0.toUByte(), 3.toUByte() -> 16L
                1.toUByte(), 2.toUByte() -> 8L
                else -> error("Unsupported architecture ${BitnessHelper.currentArch}!")
            }).value = value
        }
}
