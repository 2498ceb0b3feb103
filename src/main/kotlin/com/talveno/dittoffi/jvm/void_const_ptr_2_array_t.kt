/*
 * Views a C struct wrapping a fixed array of untyped pointers. idx gives the address of the first
 * slot, so each slot can be read or replaced in native memory.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.CNaturalStruct
import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.arrayMemberAt

@CNaturalStruct(
    "idx",
)
public class void_const_ptr_2_array_t(
    rawPtr: NativePtr,
) : CStructVar(rawPtr) {
    /**
     * Array of two pointers.
     */
    public val idx: CPointer<CPointerVarOf<CPointer<out CPointed>>>
        get() {
            // Offset 0 is the first slot, and the second follows one pointer width later, at byte
            // 8 on arm64_v8a or byte 4 on x86. The out CPointed element type lets a slot hold a
            // pointer to any pointee type.
            val memberAt =
                arrayMemberAt<CPointerVarOf<CPointer<out CPointed>>>(
                    0L,
                )

            return memberAt
        }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Use sizeOf<T>() or alignOf<T>() instead.",
        replaceWith = ReplaceWith(""),
    )
    /**
     * Size is two pointer widths: 2×8 = 16 on arm64_v8a and x86_64, and 2×4 = 8 on armeabi_v7a and
     * x86. Alignment is one pointer width.
     */
    public companion object : CStructVar.Type(
        architectureDependent(
            arm64_v8a = 16L,
            armeabi_v7a = 8L,
            x86 = 8L,
            x86_64 = 16L,
        ),
        architectureDependent(
            arm64_v8a = 8,
            armeabi_v7a = 4,
            x86 = 4,
            x86_64 = 8,
        ),
    )
}
