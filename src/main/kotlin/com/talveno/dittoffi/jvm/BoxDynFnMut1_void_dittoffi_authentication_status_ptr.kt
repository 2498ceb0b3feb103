/*
 * Maps a native struct of three consecutive pointer-sized slots onto Kotlin properties, reading
 * and writing them in place through the wrapped raw pointer. The slots are an opaque pointer, a
 * two-argument function pointer whose first parameter has that opaque pointer's type, and a
 * one-argument function pointer taking the same type. Offsets and overall size are picked per
 * architecture from the pointer width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVar
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * The listed names follow the order of the slots in memory, matching the offsets 0, one and two
 * pointer widths used below.
 */
@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_dittoffi_authentication_status_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {

    /**
     * Size is three pointer widths with no padding, for example 3 × 8 = 24 on 64-bit targets and 3
     * × 4 = 12 on 32-bit ones. Alignment equals the pointer width.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use sizeOf<T>() or alignOf<T>() instead.", replaceWith = ReplaceWith(""))
    companion object : Type(
        size = architectureDependent(
            arm64_v8a = 24L,
            armeabi_v7a = 12L,
            x86 = 12L,
            x86_64 = 24L
        ),
        align = architectureDependent(
            arm64_v8a = 8,
            armeabi_v7a = 4,
            x86 = 4,
            x86_64 = 8
        )
    )

    /**
     * Sits at offset 0 on every architecture, so the getter and setter address the struct's first
     * bytes directly.
     */
    var env_ptr: CPointer<out CPointed>?
        get() = memberAt<CPointerVar<out CPointed>>(
            0L
        ).value
        set(value) {
            val __tmp_value = value

            memberAt<CPointerVar<out CPointed>>(0L).value = __tmp_value
        }


    /**
     * The offset is one pointer width (8 or 4). The second parameter points at a
     * dittoffi_authentication_status.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_authentication_status>?) -> Unit>>?
        get() = memberAt<CPointerVar<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_authentication_status>?) -> Unit>>>(
            architectureDependent(
                arm64_v8a = 8L,
                armeabi_v7a = 4L,
                x86 = 4L,
                x86_64 = 8L
            )
        ).value
        set(value) {
            val __tmp_value = value

            // This offset must match the getter's, or reads and writes would use different slots.
            memberAt<CPointerVar<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_authentication_status>?) -> Unit>>>(
                architectureDependent(
                    arm64_v8a = 8L,
                    armeabi_v7a = 4L,
                    x86 = 4L,
                    x86_64 = 8L
                )
            ).value = __tmp_value
        }


    /**
     * The offset is two pointer widths (16 or 8), so this last slot ends exactly at the
     * companion's size.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVar<CFunction<(CPointer<out CPointed>?) -> Unit>>>(
            architectureDependent(
                arm64_v8a = 16L,
                armeabi_v7a = 8L,
                x86 = 8L,
                x86_64 = 16L
            )
        ).value
        set(value) {
            val __tmp_value = value

            memberAt<CPointerVar<CFunction<(CPointer<out CPointed>?) -> Unit>>>(
                architectureDependent(
                    arm64_v8a = 16L,
                    armeabi_v7a = 8L,
                    x86 = 8L,
                    x86_64 = 16L
                )
            ).value = __tmp_value
        }


}
