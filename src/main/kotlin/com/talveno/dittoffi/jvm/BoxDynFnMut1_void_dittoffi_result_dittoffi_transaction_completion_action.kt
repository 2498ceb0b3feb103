/*
 * Reads and writes a native struct laid out in memory at rawPtr, made of three pointer-sized
 * slots: an environment pointer followed by two function pointers that each take that environment
 * as their first argument. Each accessor resolves its slot by an ABI-dependent byte offset.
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
import com.talveno.kotlinx.cinterop.architectureDependent
import com.talveno.kotlinx.cinterop.memberAt
import com.talveno.kotlinx.cinterop.value

@CNaturalStruct("env_ptr", "call", "free")
class BoxDynFnMut1_void_dittoffi_result_dittoffi_transaction_completion_action(rawPtr: NativePtr) :
    CStructVar(rawPtr) {
    // Layout values per ABI: arm64-v8a, armeabi-v7a, x86, x86_64
    @Deprecated(
        "Use sizeOf<T>() or alignOf<T>() instead.",
        ReplaceWith(""),
        DeprecationLevel.WARNING
    )
    /**
     * Size is three pointer widths, 3×8=24 on arm64-v8a and x86_64 and 3×4=12 on the 32-bit ABIs,
     * with alignment equal to one pointer width.
     */
    companion object : Type(
        size = architectureDependent(24L, 12L, 12L, 24L),
        align = architectureDependent(8, 4, 4, 8)
    )

    /**
     * Offset 0 on every ABI; a null pointer in the slot reads back as null.
     */
    var env_ptr: CPointer<out CPointed>?
        get() = memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<out CPointed>>>(0).value = value
        }

    /**
     * Offset is one pointer width (8 or 4), so this slot sits directly after env_ptr with no
     * padding.
     */
    var call:
            CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>>>(
            architectureDependent(8L, 4L, 4L, 8L)
        ).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?, CValue<dittoffi_result_dittoffi_transaction_completion_action>) -> Unit>>>>(
                architectureDependent(8L, 4L, 4L, 8L)
            ).value = value
        }

    /**
     * Offset is two pointer widths (16 or 8), so this last slot ends exactly at the struct size.
     */
    var free: CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>?
        get() = memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(16L, 8L, 8L, 16L)).value
        set(value) {
            memberAt<CPointerVarOf<CPointer<CFunction<(CPointer<out CPointed>?) -> Unit>>>>(architectureDependent(16L, 8L, 8L, 16L)).value =
                value
        }
}
