/*
 * Maps a native struct of three pointer-sized slots onto Kotlin properties, reading and writing
 * each slot in place at its byte offset from rawPtr. Both function-pointer slots take, as their
 * first argument, a pointer of the same type as the one stored in env_ptr.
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

/**
 * The annotation lists the fields in layout order, and the offsets below follow it with each slot
 * one pointer wide, so x86_64 gives offsets 0, 8 and 16 and a size of 24.
 */
@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_dittoffi_result_dittoffi_query_result_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {

    // Struct size and alignment depend on the pointer width of the running ABI.
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : Type(
        architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L),
        architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    ) {}

    /**
     * First slot, at offset 0 on every ABI; the getter and setter go straight to native memory, so
     * nothing is cached on the Kotlin side.
     */
    var env_ptr: CPointer<out CPointed>?
    inline get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value
    inline set(value) {
        memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value = value
    }

    /**
     * Second slot, one pointer past the start; its function type takes the env_ptr pointer type
     * plus a result struct passed by value.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_query_result_ptr>) -> Unit>>?
    inline get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_query_result_ptr>) -> Unit>>>>(
        architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
    ).value
    inline set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_query_result_ptr>) -> Unit>>>>(
            architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
        ).value = value
    }

    /**
     * Third slot, two pointer widths in, for example 8 on armeabi_v7a, ending exactly at the
     * 12-byte struct size.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
    inline get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
        architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
    ).value
    inline set(value) {
        memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
            architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
        ).value = value
    }
}
