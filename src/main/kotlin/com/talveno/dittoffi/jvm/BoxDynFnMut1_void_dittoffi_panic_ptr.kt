/*
 * Maps a three-pointer native struct onto Kotlin properties, each reading or writing a pointer at
 * a fixed byte offset from rawPtr. Offsets and total size are picked per Android ABI, so the
 * layout follows the native pointer width.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CFunction
import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

/**
 * The field names listed here follow the same order as the offsets used by the accessors below.
 */
@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_dittoffi_panic_ptr(rawPtr: NativePtr) : CStructVar(rawPtr) {
    /**
     * Size is three pointers and alignment is one pointer: 3 × 8 = 24 bytes on 64-bit ABIs, and 3
     * × 4 = 12 bytes on 32-bit ones.
     */
    @Deprecated("Use sizeOf<T>() or alignOf<T>() instead.", ReplaceWith(""), DeprecationLevel.WARNING)
    companion object : CStructVar.Type(
            size = architectureDependent(arm64_v8a = 24L, armeabi_v7a = 12L, x86 = 12L, x86_64 = 24L),
            align = architectureDependent(arm64_v8a = 8, armeabi_v7a = 4, x86 = 4, x86_64 = 8)
    )

    /**
     * Opaque context pointer at offset 0; both function fields take it as their first argument.
     */
    var env_ptr: CPointer<out CPointed>?
        get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value = value
        }

    /**
     * Function pointer one slot in, at offset 8 on 64-bit and 4 on 32-bit; it takes the context
     * and a dittoffi_panic pointer.
     */
    var call: CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>>>(
                architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CPointer<dittoffi_panic>?) -> Unit>>>>(
                    architectureDependent(arm64_v8a = 8L, armeabi_v7a = 4L, x86 = 4L, x86_64 = 8L)
            ).value = value
        }

    /**
     * Function pointer in the last slot, at offset 16 or 8, taking only the context pointer.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(
                    architectureDependent(arm64_v8a = 16L, armeabi_v7a = 8L, x86 = 8L, x86_64 = 16L)
            ).value = value
        }
}
